package com.google.android.datatransport.cct.model;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * The read side shared by the zzo message and its builder.
 */
public interface zzp extends MessageLiteOrBuilder {
}
