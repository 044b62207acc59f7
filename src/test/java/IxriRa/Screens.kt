/*
 * Test helpers that reach Compose content inside an activity: nodes runs pending main-looper work,
 * walks the view tree depth-first to the first RootForTest and returns its merged semantics nodes;
 * node picks the first whose text matches exactly; pressStart clicks the Start node.
 */
package IxriRa

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Compose nodes on an activity's screen, after its pending frames have run. */
fun nodes(activity: Activity): List<SemanticsNode> {
    // Advances the paused main looper by 100 ms so queued frames and launched effects run first.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return composeRoot(activity.window.decorView)?.semanticsOwner?.getAllSemanticsNodes(true) ?: emptyList()
}

/**
 * Returns null when no Compose root is attached, which makes nodes return an empty list.
 */
private fun composeRoot(view: View): RootForTest? = view as? RootForTest
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

fun node(activity: Activity, text: String): SemanticsNode? =
    nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }

fun pressStart(activity: Activity) {
    node(activity, "Start")!!.config[SemanticsActions.OnClick].action!!.invoke()
    // Runs whatever the click posted before returning.
    shadowOf(Looper.getMainLooper()).idle()
}
