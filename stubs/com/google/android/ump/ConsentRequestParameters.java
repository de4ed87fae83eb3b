// Stand-in for Google UMP: ConsentRequestParameters, the parameters of a consent info update,
// made with its Builder.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder() {
        }

        /**
         * Carries nothing, while the real one holds under-age and debug settings.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
