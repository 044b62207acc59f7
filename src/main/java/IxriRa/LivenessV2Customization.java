/*
 * Holds ten color values for the liveness screen and offers static helpers that edit the
 * customization kept in the shared global state. The block comment below maps the public helper
 * names to the fields they set. setThemeColor overwrites all ten values at once, while each
 * single-color helper changes one or two. Edits persist only after a customization has been stored
 * with setCustomization, because each helper fetches the current customization anew.
 */
package IxriRa;

import androidx.annotation.NonNull;

public class LivenessV2Customization {
    /*
    Colors map
    ----------------------------
    ButtonBackgroundColor -> primary
    ButtonTextColor -> onPrimary
    BackgroundColor -> background
    TextColor -> onBackground, onSurface
     */
    private long primary;
    private long onPrimary;
    private long background;
    private long onBackground;
    /**
     * Surface has no static helper of its own. setTextColor changes only onSurface, so surface is
     * set only by setThemeColor, getDefault or its own setter.
     */
    private long surface;
    private long onSurface;
    /**
     * None of the static helpers here sets the error colors alone. They change through
     * setThemeColor, getDefault or their setters.
     */
    private long error;
    private long onError;
    private long errorContainer;
    private long onErrorContainer;

    /**
     * Overwrites this instance with the dark set and returns it, so new
     * LivenessV2Customization().getDefault() yields a ready dark customization.
     */
    public LivenessV2Customization getDefault() {
        // dark theme colors
        primary = -8530200L;
        onPrimary = -15918810L;
        background = -15918810L;
        onBackground = -1L;
        surface = -15918810L;
        onSurface = -1L;
        error = -1077361L;
        onError = -15918810L;
        errorContainer = -16501611L;
        onErrorContainer = -1642754L;

        return this;
    }

    /**
     * Each setter call fetches the current customization again. If none is stored, every call
     * works on a separate new default, and the theme is not kept.
     */
    public static void setThemeColor(@NonNull LivenessThemeColor themeColor){
        switch (themeColor){
            case LIGHT:
                LivenessTestV2GlobalState.getCurrentCustomization().setPrimary(-16482923L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnPrimary(-1L);
                LivenessTestV2GlobalState.getCurrentCustomization().setBackground(-1L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnBackground(-15918810L);
                LivenessTestV2GlobalState.getCurrentCustomization().setSurface(-1L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnSurface(-15918810L);
                LivenessTestV2GlobalState.getCurrentCustomization().setError(-7011324L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnError(-1L);
                LivenessTestV2GlobalState.getCurrentCustomization().setErrorContainer(-4665607L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnErrorContainer(-16768410L);
                break;
            // Writes the same values that getDefault sets, so DARK restores the defaults.
            case DARK:
                LivenessTestV2GlobalState.getCurrentCustomization().setPrimary(-8530200L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnPrimary(-15918810L);
                LivenessTestV2GlobalState.getCurrentCustomization().setBackground(-15918810L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnBackground(-1L);
                LivenessTestV2GlobalState.getCurrentCustomization().setSurface(-15918810L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnSurface(-1L);
                LivenessTestV2GlobalState.getCurrentCustomization().setError(-1077361L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnError(-15918810L);
                LivenessTestV2GlobalState.getCurrentCustomization().setErrorContainer(-16501611L);
                LivenessTestV2GlobalState.getCurrentCustomization().setOnErrorContainer(-1642754L);
                break;
        }
    }

    /**
     * Only the background field changes, and surface keeps its color.
     */
    public static void setBackgroundColor(long color) {

        LivenessTestV2GlobalState.getCurrentCustomization().setBackground(color);
    }

    /**
     * Text color drives both onBackground and onSurface, matching the map above.
     */
    public static void setTextColor(long color) {

        LivenessTestV2GlobalState.getCurrentCustomization().setOnBackground(color);
        LivenessTestV2GlobalState.getCurrentCustomization().setOnSurface(color);
    }

    /**
     * Button text color is stored as onPrimary.
     */
    public static void setButtonTextColor(long color) {

        LivenessTestV2GlobalState.getCurrentCustomization().setOnPrimary(color);
    }

    /**
     * Button color is stored as primary.
     */
    public static void setButtonColor(long color) {

        LivenessTestV2GlobalState.getCurrentCustomization().setPrimary(color);
    }

    /**
     * The setters and getters below do no validation, so any long is accepted and returned
     * unchanged.
     */
    public void setPrimary(long primary) {
        this.primary = primary;
    }

    public long getPrimary() {
        return primary;
    }

    public void setOnPrimary(long onPrimary) {
        this.onPrimary = onPrimary;
    }

    public long getOnPrimary() {
        return onPrimary;
    }

    public void setBackground(long background) {
        this.background = background;
    }

    public long getBackground() {
        return background;
    }

    public void setOnBackground(long onBackground) {
        this.onBackground = onBackground;
    }

    public long getOnBackground() {
        return onBackground;
    }

    public void setSurface(long surface) {
        this.surface = surface;
    }

    public long getSurface() {
        return surface;
    }

    public void setOnSurface(long onSurface) {
        this.onSurface = onSurface;
    }

    public long getOnSurface() {
        return onSurface;
    }

    public void setError(long error) {
        this.error = error;
    }

    public long getError() {
        return error;
    }

    public void setOnError(long onError) {
        this.onError = onError;
    }

    public long getOnError() {
        return onError;
    }

    public void setErrorContainer(long errorContainer) {
        this.errorContainer = errorContainer;
    }

    public long getErrorContainer() {
        return errorContainer;
    }

    public void setOnErrorContainer(long onErrorContainer) {
        this.onErrorContainer = onErrorContainer;
    }

    public long getOnErrorContainer() {
        return onErrorContainer;
    }
}
