package IxriRa

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

object CustomLivenessColorScheme {

    /**
     * This only reads a cached value and emits no UI, which ReadOnlyComposable allows.
     */
    @Composable
    @ReadOnlyComposable
    fun customize(): ColorScheme {
        return customizeColor.customizedScheme
    }

    /**
     * Object properties are set once, on first access, so the scheme keeps currentCustomization as
     * it was then. Later changes to the global state are never picked up.
     */
    object customizeColor {
        val customizedScheme = lightColorScheme(
            primary = Color(LivenessTestV2GlobalState.currentCustomization.primary),
            onPrimary = Color(LivenessTestV2GlobalState.currentCustomization.onPrimary),
            background = Color(LivenessTestV2GlobalState.currentCustomization.background),
            onBackground = Color(LivenessTestV2GlobalState.currentCustomization.onBackground),
            surface = Color(LivenessTestV2GlobalState.currentCustomization.surface),
            onSurface = Color(LivenessTestV2GlobalState.currentCustomization.onSurface),
            error = Color(LivenessTestV2GlobalState.currentCustomization.error),
            onError = Color(LivenessTestV2GlobalState.currentCustomization.onError),
            errorContainer = Color(LivenessTestV2GlobalState.currentCustomization.errorContainer),
            onErrorContainer = Color(LivenessTestV2GlobalState.currentCustomization.onErrorContainer),
        )
    }
}
