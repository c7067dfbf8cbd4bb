// A stand-in for the TopOn (AnyThink) SDK's ATShowConfig: the scenario and custom data of one show.
package com.anythink.core.api;

public class ATShowConfig {
    private final String scenarioId;
    private final String showCustomExt;

    ATShowConfig(Builder builder) {
        this.scenarioId = builder.scenarioId;
        this.showCustomExt = builder.showCustomExt;
    }

    @Override
    public String toString() {
        return "{scenarioId=" + scenarioId + ", showCustomExt=" + showCustomExt + "}";
    }

    public static class Builder {
        String scenarioId = "";
        String showCustomExt = "";

        public Builder scenarioId(String id) {
            this.scenarioId = id;
            return this;
        }

        public Builder showCustomExt(String ext) {
            this.showCustomExt = ext;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(this);
        }
    }
}
