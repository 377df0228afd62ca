/*
 * Helpers for the screen tests. until pumps the Robolectric main looper while it polls a
 * condition, because network replies come back on worker threads and post to that looper. login
 * uses until to finish a real password login against a stub backend before a test opens screens
 * that need a session.
 */
package com.telrazo.sijibao.ordertool;

import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.bean.rsp.SessionRsp;
import com.telrazo.sijibao.ordertool.engine.LoginByPwdEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/** Runs the main looper until a condition holds: network replies arrive from worker threads. */
public final class Await {
    private Await() {
    }

    public static void until(Callable<Boolean> condition) {
        // Ten seconds of wall-clock time, not looper time, since replies come from real threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs tasks posted by the time the condition held.
        ShadowLooper.idleMainLooper();
    }

    /** Points the app at the backend and logs the first seeded collector in, as the login screen does. */
    static void login(BackendServer backend) {
        Rop.BASE_URL = backend.getRouterUrl();
        // A one-element array, so the anonymous callback can set the flag that the lambda below
        // reads.
        final boolean[] done = new boolean[1];
        LoginByPwdEngine engine = new LoginByPwdEngine(RuntimeEnvironment.getApplication()).setParams("13800138000", "123456");
        engine.setCallBack(new ICallBack<SessionRsp>() {
            @Override
            public void onSuccess(SessionRsp rsp) {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onSessionOutOfDate() {
            }
        });
        engine.fetchDataByNetwork();
        until(() -> done[0]);
        // Also waits for saved_session in ACache, so the caller starts with a stored session and
        // not just a fired callback.
        until(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsString("saved_session") != null);
    }
}
