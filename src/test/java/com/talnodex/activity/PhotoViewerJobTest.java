/*
 * Before sign-in, the setup makes a colleague's birthday today and stores a wish carrying a 40 x
 * 30 PNG. The test then pushes two command messages into the chat client as the server would. The
 * reminder's notification opens the assistant screen. There the birthday card opens the wishes
 * list, and the wish's picture opens the photo viewer. The static pictureUrl carries the URL built
 * in setup, so the test can check that the viewer receives exactly it and loads an image of that
 * size. The polling loops call AppStart.turn to drive background work until a result appears or a
 * timeout passes.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.birthday.BirthdayActivity;
import com.talnodex.im.smartmessage.view.SmartMessageActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import stubserver.StubServer;

/**
 * The assistant's birthday card: a colleague's birthday is today, the card opens the wishes to edit,
 * and the picture of the user's wish opens the photo viewer with the picture the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoViewerJobTest {
    /**
     * Set once in startServer and read by the test when it checks the viewer's extra.
     */
    private static String pictureUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
        JsonObject wangFang = StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2");
        // Keeps today's month and day with the year 1992; on 29 February the date stays valid,
        // since 1992 is a leap year.
        wangFang.addProperty("birthday", LocalDate.now().withYear(1992).toString());
        // a 40 x 30 picture kept where the stand-in keeps uploads, and Li Ming's wish to Wang Fang with it
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The blank RGB image is encoded as PNG; only its 40 x 30 size is checked later.
        javax.imageio.ImageIO.write(picture, "png", png);
        JsonObject file = new JsonObject();
        file.addProperty("fileName", "cake.png");
        file.addProperty("content", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        // Saving returns the stored record, whose generated id is part of the picture's URL.
        String id = StubServer.store().save("e100/attachment:", file).get("id").getAsString();
        // The URL takes the form base + attachment/e100/<id>/cake.png, the same string later
        // expected in the viewer's urls extra.
        pictureUrl = StubServer.base() + "attachment/e100/" + id + "/cake.png";
        JsonObject wish = new JsonObject();
        // code names the birthday colleague emp2, and empCode is emp1.
        wish.addProperty("code", "emp2");
        wish.addProperty("empCode", "emp1");
        wish.addProperty("content", "Have a sweet day");
        wish.addProperty("images", pictureUrl);
        StubServer.store().save("e100/wishremark:WishRemark", wish);
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theBirthdayCardsWishPictureOpensInTheViewer() throws Exception {
        AppStart.signInToMain();
        // the IM server's command messages 309: the assistant's birthday card (type 70) for Wang Fang,
        // then an attendance reminder (10001), whose notification opens the assistant
        JsonObject wangFang = StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2");
        // The name in the body and the code in ext are read from the same server record, so the
        // card always matches the colleague set up in startServer.
        push("b1", 70, "{\"type\": 70, \"body\": {\"content\": \"" + wangFang.get("name").getAsString() + "\"},"
                + " \"ext\": {\"birthdayCodesFirst\": \"" + wangFang.get("code").getAsString() + "\"}}");
        push("c1", 10001, "{\"type\": 10001, \"body\": {\"title\": \"Clock in by 09:00\"}}");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls for up to 30 s, advancing the app each round, until a notification with id 1113 is
        // posted.
        for (long end = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(100);
            shown = shadowOf(notifications).getNotification(1113);
        }
        assertNotNull("the reminder shows as the assistant's notification", shown);
        // Fires the notification's PendingIntent as a tap would, which records an activity start.
        shown.contentIntent.send();
        Intent opened = null;
        // Other started intents are skipped until one targets the assistant screen or 10 s pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (opened == null || !SmartMessageActivity.class.getName().equals(opened.getComponent().getClassName())); ) {
            AppStart.turn();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the notification opens the assistant", opened);
        Activity assistant = AppStart.open(opened);
        View details = AppStart.waitFor(assistant, assistant.getString(R.string.chakanxiangqing), false, 20000);
        assertNotNull("the birthday card", details);
        // The card names the birthday colleague read from emp2's record.
        assertNotNull("with Wang Fang", AppStart.find(assistant.getWindow().getDecorView(), "Wang Fang", true));
        AppStart.print(assistant);

        details.performClick();
        Activity wishes = AppStart.next(assistant, BirthdayActivity.class, 10000);
        assertNotNull("the wish to edit", AppStart.waitFor(wishes, "Have a sweet day", false, 20000));
        // The first four texts of the list are the colleague's name, the department, the edit
        // label and the wish text, in that order.
        assertEquals(java.util.List.of("Wang Fang", "Sales", wishes.getString(R.string.bianjizhufu), "Have a sweet day"),
                AppStart.texts(wishes.findViewById(R.id.rl_list)).subList(0, 4));
        AppStart.print(wishes);

        wishes.findViewById(R.id.iv_content).performClick();
        Intent viewer = AppStart.nextStarted(wishes, 5000);
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the picture URL unchanged in the urls extra.
        assertEquals(pictureUrl, viewer.getStringExtra("urls"));
        Activity photos = AppStart.open(viewer);
        // The indicator reads page 1 of 1, since the wish carries a single picture.
        assertEquals(photos.getString(R.string.viewpager_indicator, 1, 1), ((TextView) photos.findViewById(R.id.indicator)).getText().toString());
        PhotoView photo = null;
        // Polls until a PhotoView holds a drawable 40 pixels wide, which means the server's
        // picture has loaded.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (photo == null || photo.getDrawable() == null || photo.getDrawable().getIntrinsicWidth() != 40); ) {
            AppStart.turn();
            Thread.sleep(100);
            photo = AppStart.first(photos.getWindow().getDecorView(), PhotoView.class);
        }
        assertEquals("the server's 40 x 30 picture", 40, photo.getDrawable().getIntrinsicWidth());
        assertEquals(30, photo.getDrawable().getIntrinsicHeight());
        AppStart.print(photos);
    }

    /** A card for the assistant ("10": sec), pushed as the server does, in a command message. */
    private static void push(String code, int type, String content) throws Exception {
        // content is embedded as a raw JSON object, not as a quoted string; code also becomes the
        // message id below.
        String card = "{\"code\": \"" + code + "\", \"action\": \"10\", \"msgtype\": \"oa\", \"type\": " + type
                + ", \"uid\": \"admin\", \"content\": " + content + "}";
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("oa"));
        push.setAttribute("type", "309");
        push.setAttribute("id", code);
        // The card travels as the Base64 of its UTF-8 bytes in the content attribute, next to the
        // type and id attributes.
        push.setAttribute("content", Base64.encode(card.getBytes("UTF-8")));
        push.setFrom("admin");
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        // Hands the message, addressed to the current user, to the client's receive path as if it
        // had arrived from the server.
        EMClient.getInstance().chatManager().deliver(push);
    }
}
