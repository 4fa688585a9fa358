// Stand-in for Google's User Messaging Platform (UMP, not on any registry): the parameters of a
// consent information update; the SDK sets none.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
