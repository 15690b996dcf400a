/*
 * Defines a Protocol Buffers lite message and its builder: one int32 field (number 3), sixteen
 * single string fields (numbers 4 to 17, 26 and 27) and one repeated string field (number 31). The
 * lite runtime drives parsing, merging, freezing and parser creation through dynamicMethod,
 * switching on a MethodToInvoke. getSerializedSize and writeTo encode the same field numbers in
 * the same order. One immutable default instance, built in the static block, seeds both the
 * builders and the shared parser. Builder setters cover the int and seven of the strings; the
 * other fields are private and are filled only by parsing or merging.
 */
package com.google.android.datatransport.cct.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class zzb extends GeneratedMessageLite<zzb, zzb.zza> implements zzc {
    /**
     * Shared default instance, frozen in the static block; it is also the value dynamicMethod
     * returns for several operations.
     */
    private static final zzb zza_3;
    /**
     * Lazily created parser, volatile so that the double-checked locking in GET_PARSER publishes
     * it to other threads fully built.
     */
    private static volatile Parser<zzb> zzb_3;
    /**
     * Bit set that is touched only by the merge visitor, which ORs in the other message's bits.
     */
    private int zzc;
    /**
     * Field 3 on the wire; zero counts as unset and is skipped when encoding.
     */
    private int zzd;
    /**
     * The string fields start empty, and an empty string means unset: writeTo and
     * getSerializedSize skip it.
     */
    private String zze = "";
    private String zzf = "";
    private String zzg = "";
    private String zzh = "";
    private String zzi = "";
    private String zzj = "";
    private String zzk = "";
    private String zzl = "";
    private String zzm = "";
    private String zzn = "";
    private String zzo = "";
    private String zzp = "";
    private String zzq = "";
    private String zzr = "";
    private String zzs = "";
    private String zzt = "";
    /**
     * Starts as the library's shared empty list, which is not modifiable, so parsing replaces it
     * with a mutable copy before the first add.
     */
    private Internal.ProtobufList<String> zzu = GeneratedMessageLite.emptyProtobufList();

    private zzb() {
    }

    /**
     * Each setter calls copyOnWrite first so the shared default instance it starts from is never
     * changed; each returns this so calls can be chained.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzb, zza> implements zzc {
        private zza() {
            super(zzb.zza_3);
        }

        /**
         * Sets field 3; passing 0 leaves it unset on the wire.
         */
        public zza zza(int i) {
            copyOnWrite();
            ((zzb) this.instance).zzd = i;
            return this;
        }

        /**
         * Stores into zze (field 4); a null argument throws NullPointerException from the helper.
         */
        public zza zze(String str) {
            copyOnWrite();
            zzb.access$2500((zzb) this.instance, str);
            return this;
        }

        /**
         * Stores into zzf (field 5) through access$2800.
         */
        public zza zzg(String str) {
            copyOnWrite();
            zzb.access$2800((zzb) this.instance, str);
            return this;
        }

        /**
         * Stores into zzi (field 6) through access$2400.
         */
        public zza zzf(String str) {
            copyOnWrite();
            zzb.access$2400((zzb) this.instance, str);
            return this;
        }

        /**
         * Stores into zzg (field 8) through access$2900.
         */
        public zza zzc(String str) {
            copyOnWrite();
            zzb.access$2900((zzb) this.instance, str);
            return this;
        }

        /**
         * Stores into zzh (field 9) through access$3100.
         */
        public zza zza(String str) {
            copyOnWrite();
            zzb.access$3100((zzb) this.instance, str);
            return this;
        }

        /**
         * Stores into zzn (field 13) through access$2600.
         */
        public zza zzd(String str) {
            copyOnWrite();
            zzb.access$2600((zzb) this.instance, str);
            return this;
        }

        /**
         * Stores into zzr (field 17) through access$2700.
         */
        public zza zzb(String str) {
            copyOnWrite();
            zzb.access$2700((zzb) this.instance, str);
            return this;
        }
    }

    /**
     * Returns the shared immutable default instance, not a fresh copy.
     */
    public static zzb zzb() {
        return zza_3;
    }

    /**
     * Goes through the default instance so that every caller gets the one parser cached in zzb_3.
     */
    public static Parser<zzb> zzd() {
        return zza_3.getParserForType();
    }

    /**
     * Every branch either returns at once or breaks to the final return of the default instance;
     * MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE take the break.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // Used first as the other-side flag in VISIT and later as the end-of-input flag in
        // MERGE_FROM_STREAM; it is false when each branch starts.
        boolean z = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new zzb();
            // A non-null result marks the message as initialized; no field is checked, so every
            // instance passes.
            case IS_INITIALIZED:
                return zza_3;
            // Only the repeated list needs freezing; the other fields are immutable strings or
            // ints.
            case MAKE_IMMUTABLE:
                this.zzu.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new zza();
            // For each field, the booleans tell the visitor whether this side and the other side
            // hold a non-default value (non-zero or non-empty), so it can decide which value to
            // keep.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                zzb other = (zzb) obj2;
                this.zzd = visitor.visitInt(this.zzd != 0, this.zzd, other.zzd != 0 ? true : z, other.zzd);
                this.zze = visitor.visitString(!this.zze.isEmpty(), this.zze, !other.zze.isEmpty(), other.zze);
                this.zzf = visitor.visitString(!this.zzf.isEmpty(), this.zzf, !other.zzf.isEmpty(), other.zzf);
                this.zzg = visitor.visitString(!this.zzg.isEmpty(), this.zzg, !other.zzg.isEmpty(), other.zzg);
                this.zzh = visitor.visitString(!this.zzh.isEmpty(), this.zzh, !other.zzh.isEmpty(), other.zzh);
                this.zzi = visitor.visitString(!this.zzi.isEmpty(), this.zzi, !other.zzi.isEmpty(), other.zzi);
                this.zzj = visitor.visitString(!this.zzj.isEmpty(), this.zzj, !other.zzj.isEmpty(), other.zzj);
                this.zzk = visitor.visitString(!this.zzk.isEmpty(), this.zzk, !other.zzk.isEmpty(), other.zzk);
                this.zzl = visitor.visitString(!this.zzl.isEmpty(), this.zzl, !other.zzl.isEmpty(), other.zzl);
                this.zzm = visitor.visitString(!this.zzm.isEmpty(), this.zzm, !other.zzm.isEmpty(), other.zzm);
                this.zzn = visitor.visitString(!this.zzn.isEmpty(), this.zzn, !other.zzn.isEmpty(), other.zzn);
                this.zzo = visitor.visitString(!this.zzo.isEmpty(), this.zzo, !other.zzo.isEmpty(), other.zzo);
                this.zzp = visitor.visitString(!this.zzp.isEmpty(), this.zzp, !other.zzp.isEmpty(), other.zzp);
                this.zzq = visitor.visitString(!this.zzq.isEmpty(), this.zzq, !other.zzq.isEmpty(), other.zzq);
                this.zzr = visitor.visitString(!this.zzr.isEmpty(), this.zzr, !other.zzr.isEmpty(), other.zzr);
                this.zzs = visitor.visitString(!this.zzs.isEmpty(), this.zzs, !other.zzs.isEmpty(), other.zzs);
                this.zzt = visitor.visitString(!this.zzt.isEmpty(), this.zzt, !other.zzt.isEmpty(), other.zzt);
                // The list is handed to the visitor as a whole rather than through presence flags.
                this.zzu = visitor.visitList(this.zzu, other.zzu);
                // The bit set is combined only when merging, not under other visitors.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.zzc |= other.zzc;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                // Reads tag after tag until the end of input (tag 0) or until skipField reports a
                // tag it cannot skip.
                while (!z) {
                    try {
                        int readTag = codedInputStream.readTag();
                        switch (readTag) {
                            // Each tag is the field number shifted left by three, ORed with the
                            // wire type: 24 is field 3 as a varint, and 34 is field 4 as
                            // length-delimited.
                            case 0:
                                z = true;
                                break;
                            // A repeated occurrence of a single field overwrites the earlier
                            // value, so the last one read wins.
                            case 24:
                                this.zzd = codedInputStream.readInt32();
                                break;
                            case 34:
                                this.zze = codedInputStream.readStringRequireUtf8();
                                break;
                            case 42:
                                this.zzf = codedInputStream.readStringRequireUtf8();
                                break;
                            case 50:
                                this.zzi = codedInputStream.readStringRequireUtf8();
                                break;
                            case 58:
                                this.zzj = codedInputStream.readStringRequireUtf8();
                                break;
                            case 66:
                                this.zzg = codedInputStream.readStringRequireUtf8();
                                break;
                            case 74:
                                this.zzh = codedInputStream.readStringRequireUtf8();
                                break;
                            case 82:
                                this.zzk = codedInputStream.readStringRequireUtf8();
                                break;
                            case 90:
                                this.zzl = codedInputStream.readStringRequireUtf8();
                                break;
                            case 98:
                                this.zzm = codedInputStream.readStringRequireUtf8();
                                break;
                            case 106:
                                this.zzn = codedInputStream.readStringRequireUtf8();
                                break;
                            case 114:
                                this.zzo = codedInputStream.readStringRequireUtf8();
                                break;
                            case 122:
                                this.zzp = codedInputStream.readStringRequireUtf8();
                                break;
                            case 130:
                                this.zzq = codedInputStream.readStringRequireUtf8();
                                break;
                            case 138:
                                this.zzr = codedInputStream.readStringRequireUtf8();
                                break;
                            // 210 and 218 are fields 26 and 27 (26 × 8 + 2 and 27 × 8 + 2).
                            case 210:
                                this.zzs = codedInputStream.readStringRequireUtf8();
                                break;
                            case 218:
                                this.zzt = codedInputStream.readStringRequireUtf8();
                                break;
                            // 250 is field 31 (31 × 8 + 2); each occurrence appends one string to
                            // zzu.
                            case 250:
                                String readStringRequireUtf8 = codedInputStream.readStringRequireUtf8();
                                // The list may still be the frozen empty list or a frozen list
                                // from a merged message, so it is copied before being changed.
                                if (!this.zzu.isModifiable()) {
                                    this.zzu = GeneratedMessageLite.mutableCopy(this.zzu);
                                }
                                this.zzu.add(readStringRequireUtf8);
                                break;
                            // Unknown fields are skipped and not kept; skipField returns false on
                            // an end-group tag, and that ends the loop.
                            default:
                                if (codedInputStream.skipField(readTag)) {
                                    break;
                                } else {
                                    z = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error in an unchecked exception and attaches this partly
                        // filled message to it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O failures are first turned into InvalidProtocolBufferException
                        // so that callers see one exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            // Double-checked locking: the first null check avoids the lock once the parser exists,
            // and the second stops two threads from each creating one.
            case GET_PARSER:
                if (zzb_3 == null) {
                    synchronized (zzb.class) {
                        if (zzb_3 == null) {
                            zzb_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(zza_3);
                        }
                    }
                }
                return zzb_3;
            default:
                throw new UnsupportedOperationException();
        }
        return zza_3;
    }

    @Override
    public int getSerializedSize() {
        int computeInt32Size;
        // memoizedSerializedSize is -1 until the size has been computed once; the size is then
        // cached, which relies on the message no longer changing.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // The fields are added in the same order and under the same skip rules as in writeTo, so
        // the computed size matches the bytes written.
        int i2 = this.zzd;
        if (i2 != 0) {
            computeInt32Size = CodedOutputStream.computeInt32Size(3, i2) + 0;
        } else {
            computeInt32Size = 0;
        }
        if (!this.zze.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(4, this.zze);
        }
        if (!this.zzf.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(5, this.zzf);
        }
        if (!this.zzi.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(6, this.zzi);
        }
        if (!this.zzj.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(7, this.zzj);
        }
        if (!this.zzg.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(8, this.zzg);
        }
        if (!this.zzh.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(9, this.zzh);
        }
        if (!this.zzk.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(10, this.zzk);
        }
        if (!this.zzl.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(11, this.zzl);
        }
        if (!this.zzm.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(12, this.zzm);
        }
        if (!this.zzn.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(13, this.zzn);
        }
        if (!this.zzo.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(14, this.zzo);
        }
        if (!this.zzp.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(15, this.zzp);
        }
        if (!this.zzq.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(16, this.zzq);
        }
        if (!this.zzr.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(17, this.zzr);
        }
        if (!this.zzs.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(26, this.zzs);
        }
        if (!this.zzt.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(27, this.zzt);
        }
        // Adds up only the length prefix plus the UTF-8 bytes of each list entry; the tags are
        // counted on the next line.
        int i3 = 0;
        for (int i4 = 0; i4 < this.zzu.size(); i4++) {
            i3 += CodedOutputStream.computeStringSizeNoTag(this.zzu.get(i4));
        }
        // Each entry's tag (250) needs two varint bytes because it is above 127. Example: zzu =
        // ["ab"] gives 1 length byte + 2 data bytes + 2 tag bytes = 5.
        int size = computeInt32Size + i3 + (this.zzu.size() * 2);
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Writes the fields in ascending field-number order, omitting zero and empty values; this is
     * why zzi (field 6) comes before zzg (field 8).
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int i = this.zzd;
        if (i != 0) {
            codedOutputStream.writeInt32(3, i);
        }
        if (!this.zze.isEmpty()) {
            codedOutputStream.writeString(4, this.zze);
        }
        if (!this.zzf.isEmpty()) {
            codedOutputStream.writeString(5, this.zzf);
        }
        if (!this.zzi.isEmpty()) {
            codedOutputStream.writeString(6, this.zzi);
        }
        if (!this.zzj.isEmpty()) {
            codedOutputStream.writeString(7, this.zzj);
        }
        if (!this.zzg.isEmpty()) {
            codedOutputStream.writeString(8, this.zzg);
        }
        if (!this.zzh.isEmpty()) {
            codedOutputStream.writeString(9, this.zzh);
        }
        if (!this.zzk.isEmpty()) {
            codedOutputStream.writeString(10, this.zzk);
        }
        if (!this.zzl.isEmpty()) {
            codedOutputStream.writeString(11, this.zzl);
        }
        if (!this.zzm.isEmpty()) {
            codedOutputStream.writeString(12, this.zzm);
        }
        if (!this.zzn.isEmpty()) {
            codedOutputStream.writeString(13, this.zzn);
        }
        if (!this.zzo.isEmpty()) {
            codedOutputStream.writeString(14, this.zzo);
        }
        if (!this.zzp.isEmpty()) {
            codedOutputStream.writeString(15, this.zzp);
        }
        if (!this.zzq.isEmpty()) {
            codedOutputStream.writeString(16, this.zzq);
        }
        if (!this.zzr.isEmpty()) {
            codedOutputStream.writeString(17, this.zzr);
        }
        if (!this.zzs.isEmpty()) {
            codedOutputStream.writeString(26, this.zzs);
        }
        if (!this.zzt.isEmpty()) {
            codedOutputStream.writeString(27, this.zzt);
        }
        // Writes every list entry as its own field-31 record, including empty strings, unlike the
        // single string fields.
        for (int i2 = 0; i2 < this.zzu.size(); i2++) {
            codedOutputStream.writeString(31, this.zzu.get(i2));
        }
    }

    /**
     * Returns a new builder for a fresh message, started from the default instance.
     */
    public static zza zzc() {
        return zza_3.toBuilder();
    }

    /**
     * Each helper assigns one private field for the builder; throw null raises
     * NullPointerException, so a null argument is rejected and never stored.
     */
    static void access$2500(zzb message, String str) {
        if (str != null) {
            message.zze = str;
            return;
        }
        throw null;
    }

    static void access$2800(zzb message, String str) {
        if (str != null) {
            message.zzf = str;
            return;
        }
        throw null;
    }

    static void access$2400(zzb message, String str) {
        if (str != null) {
            message.zzi = str;
            return;
        }
        throw null;
    }

    static void access$2900(zzb message, String str) {
        if (str != null) {
            message.zzg = str;
            return;
        }
        throw null;
    }

    static void access$3100(zzb message, String str) {
        if (str != null) {
            message.zzh = str;
            return;
        }
        throw null;
    }

    static void access$2600(zzb message, String str) {
        if (str != null) {
            message.zzn = str;
            return;
        }
        throw null;
    }

    static void access$2700(zzb message, String str) {
        if (str != null) {
            message.zzr = str;
            return;
        }
        throw null;
    }

    static {
        // Runs before any builder or parser can be made, because both read zza_3; makeImmutable
        // runs MAKE_IMMUTABLE and freezes the shared empty list.
        zzb defaultInstance = new zzb();
        zza_3 = defaultInstance;
        defaultInstance.makeImmutable();
    }
}
