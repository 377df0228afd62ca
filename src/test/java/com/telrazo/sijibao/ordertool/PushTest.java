/*
 * Follows push delivery end to end, with a backend stub and a push server stub started for each
 * test and the user logged in first. The first test takes a tip from the push server through
 * PusherService into NotifyService's binder. It checks the notification's tap intent, the list
 * reload the tip causes, and the acks. It then shows that opening the login screen stops the
 * service, its alarm and its session. The second test opens a raw MINA connection that activates
 * the same phone from another device and expects the first device to be logged out.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cc.zuv.android.pusher.service.NotifyService;
import cc.zuv.android.pusher.service.PusherService;
import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.engine.push.protocol.factory.PushCodecFactory;

import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import com.telrazo.net.Rop;
import com.telrazo.push.rop.MessagerService;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.LoginActivity_;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.backend.BackendServer;
import stubs.push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer backend;
    private PushServer push;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        // The manifest's push port.
        push = new PushServer(19090);
        Await.login(backend);
    }

    @After
    public void tearDown() {
        push.stop();
        backend.stop();
    }

    @Test
    public void afterLoginTheDeviceGetsTheOrderSignTipUntilLoginStopsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting up the main screen requests PusherService and schedules an alarm. Robolectric
        // records the service start instead of running the service, so the test reads the intent
        // back.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(PusherService.class.getName(), start.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // The push service hands messages to NotifyService's binder, as Android binds it.
        NotifyService notify = Robolectric.buildService(NotifyService.class).create().get();
        // Robolectric does not bind services by itself. Registering NotifyService's binder under
        // its component lets PusherService's bind reach this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotifyService.class), notify.onBind(null));
        // Creates and starts the service with the intent the main screen sent. The test then waits
        // until the push server holds a session for the logged-in phone.
        ServiceController<PusherService> service = Robolectric.buildService(PusherService.class, start).create().startCommand(0, 1);
        Await.until(() -> push.holds(LoginTest.PHONE));

        // The waiting-list call count is taken before the push, so the test can see the tip cause
        // one more list query.
        final int listed = backend.calls("business.query.assureorder.list.waiting");
        // push returns true when the server had a session to deliver to. The tip's content carries
        // the order number that the notification's tap intent passes on as order_num.
        assertTrue(push.push(LoginTest.PHONE, "ordertool", 0x6004, "{\"orderNumber\":\"YD20260003\"}", "签收提醒", "运单YD20260003待签收"));
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity_.class.getName(), tap.getComponent().getClassName());
        assertEquals("YD20260003", tap.getStringExtra("order_num"));
        Await.until(() -> backend.calls("business.query.assureorder.list.waiting") > listed);
        // Each delivered tip is acknowledged, so the count of acks grows by one per push.
        Await.until(() -> push.getAcks().size() == 1);
        // A tip without content still notifies.
        assertTrue(push.push(LoginTest.PHONE, "ordertool", 0x6004, "", "签收提醒", "运单待签收"));
        Await.until(() -> push.getAcks().size() == 2);
        // Index 0 is read again, so the second tip's notification is expected there, showing the
        // second tip's text.
        Await.until(() -> "运单待签收".equals(String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))));

        // Opening the login screen stops the push service and its alarm.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Robolectric only records the stop request. The test destroys the service itself, and the
        // destroy clears the alarm and ends the push session.
        Intent stop = shadowOf(login).getNextStoppedService();
        assertEquals(PusherService.class.getName(), stop.getComponent().getClassName());
        service.destroy();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        Await.until(() -> !push.holds(LoginTest.PHONE));
        // With no session held for the phone, push reports that nothing was delivered.
        assertFalse(push.push(LoginTest.PHONE, "ordertool", 0x6004, "{}", "", ""));
    }

    @Test
    public void aSecondDeviceLoggingInKicksTheFirstOut() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Starts PusherService from the main screen's intent. The next started service recorded is
        // MessagerService, which is started too.
        Robolectric.buildService(PusherService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        Intent messager = shadowOf(main).getNextStartedService();
        assertEquals(MessagerService.class.getName(), messager.getComponent().getClassName());
        Robolectric.buildService(MessagerService.class, messager).create().startCommand(0, 1);
        Await.until(() -> push.holds(LoginTest.PHONE));

        // The same collector activates from another device.
        NioSocketConnector other = new NioSocketConnector();
        // The raw connector uses the factory side that encodes ActiveReq in the codec round trip.
        other.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new PushCodecFactory(true)));
        other.setHandler(new IoHandlerAdapter());
        IoSession session = other.connect(new InetSocketAddress("127.0.0.1", 19090)).awaitUninterruptibly().getSession();
        // An ActiveReq for the same phone and app code, but with a different device id.
        session.write(new ActiveReq("OTHER-DEVICE", LoginTest.PHONE, Rop.getAppCode(), 4));

        // The first device is logged out: the main screen finishes, the saved session is cleared,
        // and the login screen is started. That login screen in turn stops PusherService.
        Await.until(main::isFinishing);
        assertNull(ACache.get(main).getAsString("saved_session"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        LoginActivity_ screen = Robolectric.buildActivity(LoginActivity_.class, login).setup().get();
        assertEquals(PusherService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        // A session for the phone is still held, now the other device's.
        assertTrue(push.holds(LoginTest.PHONE));
        // Closes the second connection at once.
        other.dispose(true);
    }
}
