package IxriRa

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

object CustomLivenessColorScheme {

    /**
     * This only reads the current customization and emits no UI, which ReadOnlyComposable allows.
     */
    @Composable
    @ReadOnlyComposable
    fun customize(): ColorScheme {
        return customizeColor.customizedScheme
    }

    /**
     * The scheme is built from currentCustomization on every access, so a change made before a run
     * shows on that run.
     */
    object customizeColor {
        val customizedScheme get() = lightColorScheme(
            primary = Color(LivenessTestV2GlobalState.getCurrentCustomization().primary),
            onPrimary = Color(LivenessTestV2GlobalState.getCurrentCustomization().onPrimary),
            background = Color(LivenessTestV2GlobalState.getCurrentCustomization().background),
            onBackground = Color(LivenessTestV2GlobalState.getCurrentCustomization().onBackground),
            surface = Color(LivenessTestV2GlobalState.getCurrentCustomization().surface),
            onSurface = Color(LivenessTestV2GlobalState.getCurrentCustomization().onSurface),
            error = Color(LivenessTestV2GlobalState.getCurrentCustomization().error),
            onError = Color(LivenessTestV2GlobalState.getCurrentCustomization().onError),
            errorContainer = Color(LivenessTestV2GlobalState.getCurrentCustomization().errorContainer),
            onErrorContainer = Color(LivenessTestV2GlobalState.getCurrentCustomization().onErrorContainer),
        )
    }
}
