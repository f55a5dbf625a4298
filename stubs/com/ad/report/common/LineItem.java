package com.ad.report.common;

/**
 * Stand-in for the ad-report backend's line item (that backend is not served): a network, a placement
 * and a price, built by a Builder.
 */
public class LineItem {
    private final Network network;
    private final String placementId;
    private final double price;

    private LineItem(Builder builder) {
        network = builder.network;
        placementId = builder.placementId;
        price = builder.price;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "LineItem{network=" + network + ", placementId=" + placementId + ", price=" + price + "}";
    }

    public static class Builder {
        private Network network = Network.UNKNOWN;
        private String placementId;
        private double price;

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        public LineItem build() {
            return new LineItem(this);
        }
    }
}
