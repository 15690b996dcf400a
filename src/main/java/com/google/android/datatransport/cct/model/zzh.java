/*
 * Declares no fields, so parsing and writing come from UnreadMessage. This class supplies that
 * base's four factories and shares one default instance and its parser through zzb and zzd.
 */
package com.google.android.datatransport.cct.model;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * The message in zzo's field 1.
 */
public final class zzh extends UnreadMessage<zzh, zzh.zza> {
    private static final zzh DEFAULT_INSTANCE = new zzh();
    /**
     * Static fields are set up in source order, so DEFAULT_INSTANCE exists before PARSER is built
     * from it.
     */
    private static final Parser<zzh> PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private zzh() {}

    public static Parser<zzh> zzd() {
        return PARSER;
    }

    public static zzh zzb() {
        return DEFAULT_INSTANCE;
    }

    @Override
    zzh newInstance() {
        return new zzh();
    }

    @Override
    zza newBuilder() {
        return new zza();
    }

    @Override
    zzh defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    Parser<zzh> parser() {
        return PARSER;
    }

    /**
     * The builder's constructor is private and starts from the shared default instance.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzh, zza> {
        private zza() {
            super(DEFAULT_INSTANCE);
        }
    }
}
