/*
 * Drives the feedback screen end to end under Robolectric, against the local backend that
 * BackendTest provides as backend. It picks a type and a severity from list dialogs and checks
 * that an empty form is refused. It then answers the image picker with a generated photo, fills
 * the text fields and submits. The final checks read the backend's stored image and feedback
 * records, so the picker reply must land and the image list must settle before submitting.
 */
package com.valritix.mediacorelib

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valritix.mediacorelib.ui.activitys.FQAFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.random.Random

/**
 * Native graphics make Bitmap.compress write real JPEG data, which the size comparison between the
 * photo and its compressed copy needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest : BackendTest() {

    /**
     * Runs whatever the main looper has due within the next 50 ms, so dialog and click handlers
     * finish before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun feedbackTakesTypeSeverityAndAPickedImageCompressesUploadsAndSubmits() {
        val activity = Robolectric.buildActivity(FQAFeedbackActivity::class.java).setup().get()
        fun view(id: Int) = activity.findViewById<TextView>(id)
        fun choose(id: Int, item: Int) {
            view(id).performClick()
            shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(item)
            idle()
        }
        // List positions 3 and 2 chosen here come back as type 4 and severity 3 in the submitted
        // feedback.
        choose(R.id.date_fqa_release_type, 3)
        choose(R.id.date_fqa_release_severity, 2)
        assertEquals("崩溃问题" to "严重", view(R.id.date_fqa_release_type).text.toString() to view(R.id.date_fqa_release_severity).text.toString())

        view(R.id.date_fqa_release_submit).performClick()
        assertEquals("请输入反馈内容标题", ShadowToast.getTextOfLatestToast())

        // granted after the screen stored the flag: the picker opens once the rationale is confirmed
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        activity.findViewById<RecyclerView>(R.id.date_fqa_release_recyclerView).getChildAt(0).findViewById<View>(R.id.fqa_img_cont).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(3001 to Intent.ACTION_GET_CONTENT, pick.requestCode to pick.intent.action)

        val photo = File(app.cacheDir, "photo.jpg")
        // Random opaque pixels barely compress, so the quality-100 JPEG stays large and the
        // under-a-quarter check shows real compression.
        val pixels = IntArray(1400 * 700) { Random.nextInt() or 0xFF000000.toInt() }
        photo.outputStream().use { Bitmap.createBitmap(pixels, 1400, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The list holds two entries after this one pick, and its first is the compressed copy's
        // path.
        waitUntil { activity.fqaImgs.size == 2 }
        val compressed = File(activity.fqaImgs[0])
        assertEquals(activity.getExternalFilesDir(""), compressed.parentFile)
        assertTrue(compressed.length() < photo.length() / 4)

        view(R.id.date_fqa_release_title).text = "闪退"
        view(R.id.date_fqa_release_cont).text = "打开详情页闪退"
        view(R.id.date_fqa_release_contact).text = "qq 123"
        view(R.id.date_fqa_release_submit).performClick()
        waitUntil { activity.isFinishing }
        val image = backend.stored("image").last()
        // Equal sizes show that the upload sent the compressed copy, not the original photo.
        assertEquals(compressed.length(), (image["size"] as Number).toLong())
        val feedback = backend.stored("feedback").last()
        assertEquals(listOf(image["fullurl"]), feedback["images"])
        assertEquals(listOf(4L, 3L), listOf(feedback["type"], feedback["severity"]))
    }
}
