/*
 * Gives lite protobuf messages that declare no fields their runtime behaviour. Each subclass
 * supplies four factories: a new instance, a builder, its default instance and its parser. The
 * final dynamicMethod routes the runtime's requests to those factories. Parsing stores every field
 * it reads in unknownFields. The size and writing come from that store alone.
 */
package com.google.android.datatransport.cct.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Base of the lite messages nested in zzo whose fields are not read here: every field a message
 * is given is kept as an unknown field, so it is written back unchanged.
 */
abstract class UnreadMessage<M extends UnreadMessage<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends GeneratedMessageLite<M, B> {

    abstract M newInstance();

    abstract B newBuilder();

    abstract M defaultInstance();

    abstract Parser<M> parser();

    /**
     * The method is final so every subclass answers the runtime the same way. Any request not
     * listed throws UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return newInstance();
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return defaultInstance();
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return newBuilder();
            case VISIT:
                return this;
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    int tag = input.readTag();
                    // readTag returns 0 at the end of the input, and parseUnknownField returns
                    // false on an end-group tag. Each field read in between is kept in
                    // unknownFields.
                    while (tag != 0 && parseUnknownField(tag, input)) {
                        tag = input.readTag();
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly read message is attached to the error. It is wrapped in a
                    // RuntimeException because dynamicMethod cannot throw checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                            .setUnfinishedMessage(this));
                }
                return defaultInstance();
            }
            case GET_PARSER:
                return parser();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size is not yet computed. The first call caches the size of the unknown
        // fields, so later changes to them would not be counted.
        if (memoizedSerializedSize == -1) {
            memoizedSerializedSize = unknownFields.getSerializedSize();
        }
        return memoizedSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }
}
