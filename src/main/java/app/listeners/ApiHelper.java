/*
 * Holds static one-line wrappers around platform APIs for window insets, content info, outcome
 * receivers and camera stream info. Each method passes its arguments straight to the matching
 * constructor or method and returns the result. None of the methods keeps state or depends on
 * another, and prepare and release do nothing.
 */
package app.listeners;

import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.RoundedCorner;

public abstract class ApiHelper {
    /**
     * Returns what the insets report for the top-left corner; the platform gives null when no
     * rounded corner is known there.
     */
    public static RoundedCorner getTopLeftRoundedCorner(android.view.WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(android.view.RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightRoundedCorner(android.view.WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(android.view.RoundedCorner.POSITION_TOP_RIGHT);
    }
    public static void prepare() {}
    public static void release() {}


    public static android.view.ContentInfo.Builder createContentInfoBuilder(android.content.ClipData clip, int source) {
        return new android.view.ContentInfo.Builder(clip, source);
    }

    /**
     * This is an unchecked cast, so a target that is not an OutcomeReceiver fails here with
     * ClassCastException; null passes through unchanged.
     */
    public static OutcomeReceiver toOutcomeReceiver(Object target) {
        return (OutcomeReceiver) target;
    }

    /**
     * Starts a builder from an existing ContentInfo, so the setters below can change its fields
     * before a new one is built.
     */
    public static android.view.ContentInfo.Builder createContentInfoBuilderFrom(android.view.ContentInfo contentInfo) {
        return new android.view.ContentInfo.Builder(contentInfo);
    }

    public static void setSource(android.view.ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }

    public static void setClip(android.view.ContentInfo.Builder builder, android.content.ClipData clip) {
        builder.setClip(clip);
    }

    public static void setFlags(android.view.ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(android.view.ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(android.view.ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static MultiResolutionStreamInfo createMultiResolutionStreamInfo(int width, int height, String id) {
        return new MultiResolutionStreamInfo(width, height, id);
    }
}
