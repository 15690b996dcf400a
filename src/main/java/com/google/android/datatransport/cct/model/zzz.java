/*
 * Holds the nested enum zzb, which cannot be instantiated from outside. zzb has one constant,
 * DEFAULT, and getNumber returns its wire number, 0.
 */
package com.google.android.datatransport.cct.model;

import com.google.protobuf.Internal;

/**
 * Holds the enum of zzo's field 9.
 */
public final class zzz {
    private zzz() {}

    public enum zzb implements Internal.EnumLite {
        DEFAULT(0);

        private final int number;

        zzb(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }
    }
}
