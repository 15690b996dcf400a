/*
 * Declares no fields, so parsing and writing come from UnreadMessage. This class supplies that
 * base's four factories and shares one default instance, with its parser returned by zzc.
 */
package com.google.android.datatransport.cct.model;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * The message in zzo's the repeated field 3.
 */
public final class zzl extends UnreadMessage<zzl, zzl.zza> {
    /**
     * DEFAULT_INSTANCE must come before PARSER, since static fields are set up in source order.
     */
    private static final zzl DEFAULT_INSTANCE = new zzl();
    private static final Parser<zzl> PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private zzl() {}

    public static Parser<zzl> zzc() {
        return PARSER;
    }

    @Override
    zzl newInstance() {
        return new zzl();
    }

    @Override
    zza newBuilder() {
        return new zza();
    }

    @Override
    zzl defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    Parser<zzl> parser() {
        return PARSER;
    }

    /**
     * The builder's constructor is private and starts from the shared default instance.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzl, zza> {
        private zza() {
            super(DEFAULT_INSTANCE);
        }
    }
}
