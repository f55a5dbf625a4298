/*
 * Wraps a NativeViewConfig that the nested AdConfigBuilder fills through chained int setters.
 * build() passes the builder's own NativeViewConfig instance to the new AdConfig rather than a
 * copy, so setters called on the builder after build still change that AdConfig.
 */
package ad.report;

import ad.core.NativeViewConfig;

public class AdConfig {
    private NativeViewConfig config;

    /**
     * Private, so an AdConfig can only be made through AdConfigBuilder.build.
     */
    private AdConfig(NativeViewConfig config) {
        this.config = config;
    }

    public NativeViewConfig getConfig() {
        return config;
    }

    public static class AdConfigBuilder {
        private NativeViewConfig config;


        /**
         * Each builder starts from a fresh NativeViewConfig carrying that class's own defaults.
         */
        public AdConfigBuilder() {
            config = new NativeViewConfig();
        }

        private NativeViewConfig config() {
            return this.config;
        }

        /**
         * Can be called more than once, and every AdConfig built this way shares this builder's
         * config object.
         */
        public AdConfig build() {
            return new AdConfig(this.config);
        }

        /**
         * Each setter forwards its int to the NativeViewConfig and returns this, so calls chain,
         * e.g. new AdConfigBuilder().setSize(2).setTimeout(30).build().
         */
        public AdConfigBuilder setPosition(int value) {
            this.config().setPosition(value);
            return this;
        }

        public AdConfigBuilder setOrientation(int value) {
            this.config().setOrientation(value);
            return this;
        }

        public AdConfigBuilder setSize(int value) {
            this.config().setSize(value);
            return this;
        }

        public AdConfigBuilder setLayout(int value) {
            this.config().setLayout(value);
            return this;
        }

        public AdConfigBuilder setStyle(int value) {
            this.config().setStyle(value);
            return this;
        }

        public AdConfigBuilder setTheme(int value) {
            this.config().setTheme(value);
            return this;
        }

        public AdConfigBuilder setDensity(int value) {
            this.config().setDensity(value);
            return this;
        }

        public AdConfigBuilder setTimeout(int value) {
            this.config().setTimeout(value);
            return this;
        }

        public AdConfigBuilder setRefreshRate(int value) {
            this.config().setRefreshRate(value);
            return this;
        }
    }
}
