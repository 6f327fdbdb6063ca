/*
 * Covers three ways the splash can go: declining the policy, agreeing and probing hosts, and
 * starting with stored consent but no answering host. Each test compares only the backend requests
 * made during that test. Host settings it changes are put back in finally blocks, so later tests
 * still reach the backend.
 */
package com.valritix.mediacorelib

import android.view.View
import app.dialogs.LoadingDialog
import com.valritix.mediacorelib.common.CommonInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {

    /**
     * Stands for a host that does not answer; attempts at it never show up in the backend's log.
     */
    private val dead = "http://127.0.0.1:1"

    /**
     * Skips entries from before the test and image fetches, leaving only API calls to compare.
     */
    private fun newRequests(before: Int) = backend.requests().drop(before).filter { !it.contains("/img/") }

    @Test
    fun policyShownAndDecliningClosesBeforeAnyRequest() {
        val before = backend.requests().size
        val splash = splash()
        val policy = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(policy.isShowing)
        click(policy.findViewById<View>(R.id.policy_decline))
        Thread.sleep(300)
        idle()
        assertTrue(splash.isFinishing)
        // Declining stores no consent and leaves the saved value empty.
        assertEquals("", CommonInfo.getAgreeProtocol())
        assertEquals(listOf<String>(), newRequests(before))
    }

    @Test
    fun agreeingLoadsConfigFindsTheAnsweringHostLogsInAndOpensMain() {
        // The configured host is this server under another name, left out of init's list: tried first
        // (not in service), then the dead address, then the listed address that answers.
        val configured = backend.baseUrl().replace("127.0.0.1", "localhost")
        System.setProperty("mediacore.api.host", configured)
        backend.setHosts(listOf(dead, backend.baseUrl()))
        try {
            val before = backend.requests().size
            val splash = splash()
            agree()
            assertEquals("MainActivity", startedName(splash))
            assertEquals("agree", CommonInfo.getAgreeProtocol())
            assertEquals(listOf(dead, backend.baseUrl()), CommonInfo.appInfo!!.host)
            assertEquals(backend.baseUrl(), CommonInfo.getBaseHostValue())
            assertEquals(0, CommonInfo.loginUser!!.is_review)
            // The two pings are the configured name and the listed base URL; the dead address does
            // not reach this server, so it is not logged.
            assertEquals(listOf("GET /v2/common/init", "GET /v2/test/ping", "GET /v2/test/ping", "GET /v2/login/login"), newRequests(before))
        } finally {
            System.setProperty("mediacore.api.host", backend.baseUrl())
            backend.setHosts(listOf(backend.baseUrl()))
        }
    }

    @Test
    fun storedConsentGoesStraightOnAndNoAnsweringHostShowsTheToastAndStays() {
        CommonInfo.saveAgreeProtocol("agree")
        backend.setHosts(listOf(dead))
        try {
            val splash = splash()
            // Stored consent skips the policy dialog entirely.
            assertNull(ShadowDialog.getLatestDialog())
            pump { ShadowToast.getTextOfLatestToast() == "当前没有可用的地址" }
            // With no host to use, the splash starts nothing and stays open.
            assertNull(shadowOf(splash).nextStartedActivity)
            assertFalse(splash.isFinishing)
        } finally {
            backend.setHosts(listOf(backend.baseUrl()))
        }
    }
}
