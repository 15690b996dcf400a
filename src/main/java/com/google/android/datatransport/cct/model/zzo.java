/*
 * Holds one protocol-buffer message for the lite runtime: a nested message at field 1, a oneof
 * kept in one Object slot as an int32 (field 2) or a UTF-8 string (field 6), a repeated message
 * list (3), two int64 values (4 and 8), a repeated bytes list (5) and an enum number (9). The
 * nested builder zza changes a copy of the instance through the static access$ helpers, while
 * dynamicMethod answers the runtime's requests for new instances, merging, stream parsing and the
 * parser. getSerializedSize and writeTo must walk fields in the same order under the same
 * default-skipping rules so the cached size matches the bytes written.
 */
package com.google.android.datatransport.cct.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class zzo extends GeneratedMessageLite<zzo, zzo.zza> implements zzp {
    /**
     * Created lazily in GET_PARSER under double-checked locking; volatile so other threads see a
     * fully built parser.
     */
    private static volatile Parser<zzo> zzb_3;
    /**
     * Shared default instance: returned by GET_DEFAULT_INSTANCE and the fall-through cases, used
     * as the builder's prototype and as the parser's base.
     */
    private static final zzo zza = new zzo();
    /**
     * Presence bits; touched here only when merging, where the other message's bits are ORed in.
     */
    private int zzc;
    // Oneof value: an Integer when zzd == 2, a String when zzd == 6.
    private Object zze;
    private long zzf;
    private long zzg;
    private zzh zzh_2;
    /**
     * Enum field 9 stored as its raw number, so a value read from the wire is kept even if no
     * constant matches it.
     */
    private int zzk;
    // Which oneof field is set (0 = none).
    private int zzd = 0;
    /**
     * Both repeated fields start as the shared immutable empty list; every add path first swaps in
     * a mutableCopy when isModifiable is false.
     */
    private Internal.ProtobufList<zzl> zzi = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<ByteString> zzj = GeneratedMessageLite.emptyProtobufList();

    static {
        // Freezes the default's lists, since builders and the parser start from this shared
        // object.
        zza.makeImmutable();
    }

    private zzo() {}

    public static Parser<zzo> zzc() {
        return zza.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new zzo();
            case IS_INITIALIZED:
                return zza;
            case MAKE_IMMUTABLE:
                zzi.makeImmutable();
                zzj.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new zza();
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                zzo other = (zzo) arg1;
                // Presence for scalars is "non-zero", so merging from a message whose zzf is 0
                // keeps this message's value.
                zzf = visitor.visitLong(zzf != 0L, zzf, other.zzf != 0L, other.zzf);
                zzg = visitor.visitLong(zzg != 0L, zzg, other.zzg != 0L, other.zzg);
                zzh_2 = visitor.visitMessage(zzh_2, other.zzh_2);
                zzi = visitor.visitList(zzi, other.zzi);
                zzj = visitor.visitList(zzj, other.zzj);
                zzk = visitor.visitInt(zzk != 0, zzk, other.zzk != 0, other.zzk);
                // Dispatch follows the other message's oneof case, mapped by zzb.zza from 2, 6 or
                // 0 to its constant.
                switch (zzb.zza(other.zzd)) {
                    case LOG_SOURCE:
                        zze = visitor.visitOneofInt(this.zzd == 2, zze, other.zze);
                        break;
                    case LOG_SOURCE_NAME:
                        zze = visitor.visitOneofString(this.zzd == 6, zze, other.zze);
                        break;
                    case SOURCE_NOT_SET:
                        visitor.visitOneofNotSet(this.zzd != 0);
                        break;
                }
                // The case and presence bits are copied only for the merge visitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int otherCase = other.zzd;
                    // Zero means the other message has no oneof set, so this one keeps its own;
                    // e.g. this at case 6 merged with other at 0 stays 6.
                    if (otherCase != 0) {
                        this.zzd = otherCase;
                    }
                    zzc |= other.zzc;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left three bits ORed with the wire
                        // type: 10 is field 1 length-delimited, 16 field 2 varint, 26 field 3, 32
                        // field 4, 42 field 5, 50 field 6, 64 field 8, 72 field 9.
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the input has no more fields.
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                GeneratedMessageLite.Builder builder;
                                // A repeated occurrence of field 1 merges rather than replaces:
                                // the old value becomes a builder, the newly read message is
                                // merged over it and the result stored.
                                if (zzh_2 != null) {
                                    builder = (zzh.zza) zzh_2.toBuilder();
                                } else {
                                    builder = null;
                                }
                                zzh message = zzh_2 = input.readMessage(zzh.zzd(), registry);
                                if (builder != null) {
                                    builder.mergeFrom(message);
                                    zzh_2 = (zzh) builder.buildPartial();
                                }
                                break;
                            }
                            case 16:
                                // Each oneof read sets the case with the value, so if both fields
                                // 2 and 6 appear, the last one on the wire wins.
                                this.zzd = 2;
                                zze = input.readInt32();
                                break;
                            case 26:
                                if (!zzi.isModifiable()) {
                                    zzi = GeneratedMessageLite.mutableCopy(zzi);
                                }
                                zzi.add(input.readMessage(zzl.zzc(), registry));
                                break;
                            case 32:
                                zzf = input.readInt64();
                                break;
                            case 42:
                                if (!zzj.isModifiable()) {
                                    zzj = GeneratedMessageLite.mutableCopy(zzj);
                                }
                                zzj.add(input.readBytes());
                                break;
                            case 50: {
                                // The string is read and UTF-8 checked before the case changes, so
                                // a bad string throws with the oneof untouched.
                                String value = input.readStringRequireUtf8();
                                this.zzd = 6;
                                zze = value;
                                break;
                            }
                            case 64:
                                zzg = input.readInt64();
                                break;
                            case 72:
                                zzk = input.readEnum();
                                break;
                            default:
                                // Unknown fields are skipped; skipField returns false on an
                                // end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as unchecked exceptions wrapping an
                        // InvalidProtocolBufferException that carries the partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                // Leaves the switch and reaches the shared return of the default instance below.
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (zzb_3 == null) {
                    synchronized (zzo.class) {
                        if (zzb_3 == null) {
                            zzb_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(zza);
                        }
                    }
                }
                return zzb_3;
            default:
                throw new UnsupportedOperationException();
        }
        return zza;
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the size is cached, so the message must not change after this
        // is first called.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (zzh_2 != null) {
            size += CodedOutputStream.computeMessageSize(1, zzh_2 == null ? zzh.zzb() : zzh_2);
        }
        if (this.zzd == 2) {
            size += CodedOutputStream.computeInt32Size(2, (Integer) zze);
        }
        for (int i = 0; i < zzi.size(); i++) {
            size += CodedOutputStream.computeMessageSize(3, zzi.get(i));
        }
        if (zzf != 0L) {
            size += CodedOutputStream.computeInt64Size(4, zzf);
        }
        int dataSize = 0;
        for (int i = 0; i < zzj.size(); i++) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(zzj.get(i));
        }
        // Each bytes element adds a one-byte tag (42 fits in one varint byte) plus its
        // length-prefixed data; e.g. two 3-byte elements add 2*1 + 2*(1+3) = 10.
        size = zzj.size() * 1 + (size + dataSize);
        if (this.zzd == 6) {
            size += CodedOutputStream.computeStringSize(6, this.zzd == 6 ? (String) zze : "");
        }
        if (zzg != 0L) {
            size += CodedOutputStream.computeInt64Size(8, zzg);
        }
        // The enum is skipped when it equals DEFAULT's number, the same rule writeTo uses.
        if (zzk != zzz.zzb.DEFAULT.getNumber()) {
            size += CodedOutputStream.computeEnumSize(9, zzk);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending number and skipped under the same conditions as
        // getSerializedSize.
        if (zzh_2 != null) {
            output.writeMessage(1, zzh_2 == null ? zzh.zzb() : zzh_2);
        }
        if (this.zzd == 2) {
            output.writeInt32(2, (Integer) zze);
        }
        for (int i = 0; i < zzi.size(); i++) {
            output.writeMessage(3, zzi.get(i));
        }
        if (zzf != 0L) {
            output.writeInt64(4, zzf);
        }
        for (int i = 0; i < zzj.size(); i++) {
            output.writeBytes(5, zzj.get(i));
        }
        if (this.zzd == 6) {
            output.writeString(6, this.zzd == 6 ? (String) zze : "");
        }
        if (zzg != 0L) {
            output.writeInt64(8, zzg);
        }
        if (zzk != zzz.zzb.DEFAULT.getNumber()) {
            output.writeEnum(9, zzk);
        }
    }

    /**
     * Returns a builder seeded from the shared default instance.
     */
    public static zza zzb() {
        return zza.toBuilder();
    }

    /**
     * throw null raises NullPointerException, so field 1 cannot be set to null.
     */
    static void access$2700(zzo message, zzh value) {
        if (value == null) {
            throw null;
        }
        message.zzh_2 = value;
    }

    /**
     * Selects oneof case 2; a primitive needs no null check.
     */
    static void access$2800(zzo message, int value) {
        message.zzd = 2;
        message.zze = value;
    }

    /**
     * Selects oneof case 6 after rejecting null.
     */
    static void access$2900(zzo message, String value) {
        if (value == null) {
            throw null;
        }
        message.zzd = 6;
        message.zze = value;
    }

    /**
     * Builds the given builder and appends the result, first making the list mutable if it is
     * still a shared immutable one.
     */
    static void access$3000(zzo message, zzl.zza value) {
        if (!message.zzi.isModifiable()) {
            message.zzi = GeneratedMessageLite.mutableCopy(message.zzi);
        }
        message.zzi.add(value.build());
    }

    /**
     * Stores only the constant's wire number.
     */
    private void zza(zzz.zzb value) {
        if (value == null) {
            throw null;
        }
        zzk = value.getNumber();
    }

    /**
     * Each setter calls copyOnWrite before changing instance, so messages already built from this
     * builder are not altered.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzo, zza> implements zzp {
        /**
         * Sets field 4; the overload zzb below sets field 8.
         */
        public zza zza(long value) {
            copyOnWrite();
            ((zzo) instance).zzf = value;
            return this;
        }

        public zza zzb(long value) {
            copyOnWrite();
            ((zzo) instance).zzg = value;
            return this;
        }

        private zza() {
            super(zzo.zza);
        }

        public zza zza(zzh value) {
            copyOnWrite();
            zzo.access$2700(instance, value);
            return this;
        }

        /**
         * The int and String setters share the oneof slot, so whichever is called last decides the
         * case.
         */
        public zza zza(int value) {
            copyOnWrite();
            zzo.access$2800(instance, value);
            return this;
        }

        public zza zza(String value) {
            copyOnWrite();
            zzo.access$2900(instance, value);
            return this;
        }

        public zza zza(zzl.zza value) {
            copyOnWrite();
            zzo.access$3000(instance, value);
            return this;
        }

        public zza zza(zzz.zzb value) {
            copyOnWrite();
            ((zzo) instance).zza(value);
            return this;
        }
    }

    /**
     * Oneof case constants whose numbers equal the field numbers, with 0 meaning neither field is
     * set.
     */
    public enum zzb implements Internal.EnumLite {
        LOG_SOURCE(2),
        LOG_SOURCE_NAME(6),
        SOURCE_NOT_SET(0);

        private final int zze;

        zzb(int value) {
            this.zze = value;
        }

        public static zzb[] zza() {
            // Returns a copy, so callers cannot change the array values() returns.
            return (zzb[]) values().clone();
        }

        @Override
        public int getNumber() {
            return zze;
        }

        /**
         * Maps a case number to its constant, returning null for any number other than 0, 2 or 6.
         */
        public static zzb zza(int value) {
            switch (value) {
                case 0:
                    return SOURCE_NOT_SET;
                case 2:
                    return LOG_SOURCE;
                case 6:
                    return LOG_SOURCE_NAME;
                default:
                    return null;
            }
        }
    }
}
