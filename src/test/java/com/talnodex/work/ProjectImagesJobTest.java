/*
 * Seeds two projects and their files on a stub server. The depot project gets two PNGs of
 * different sizes and a small PDF-headed file; the harbour project gets one PNG. The test opens
 * the depot project's files tab and checks that it lists only that project's files. It then opens
 * an image in the viewer and checks that the pager holds only the depot's two images, with the
 * right picture and size on each page. Last, it deletes images through the viewer's popup menu
 * until the viewer finishes. The file, delete and shownSize helpers carry the storing, deleting
 * and polling steps.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.MyProjectShowImageActivity;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import stubserver.StubServer;

/** A project's files tab lists the files that the server keeps for it; an image opens in the viewer, which pages through the project's images only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectImagesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // The project helper of the detail test is reused, so these records have the same fields
        // as there.
        String depot = ProjectDetailJobTest.project("Depot upgrade", "Shelving for the depot", "emp1,emp2");
        String harbour = ProjectDetailJobTest.project("Harbour relaunch", "New shelves at the harbour store", "emp1");
        // The two depot images differ in width (40 and 60), which lets shownSize tell which one is
        // on screen; the 0 x 0 call makes a non-image file.
        file(depot, "shelf.png", 40, 30);
        file(depot, "budget.pdf", 0, 0);
        file(depot, "layout.png", 60, 20);
        file(harbour, "harbour.png", 50, 50);
    }

    /** A file uploaded to the project: a picture of the given size, or a few bytes for another file. */
    private static void file(String projectId, String name, int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A positive width writes a blank RGB PNG of that size through ImageIO; otherwise only the
        // eight bytes of the PDF header text are written.
        if (width > 0) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", bytes);
        } else {
            bytes.write("%PDF-1.4".getBytes());
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("fileName", name);
        upload.addProperty("content", java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()));
        // The bytes are stored first as an attachment, Base64-encoded in content, so that its
        // generated id can go into the file's path.
        String id = StubServer.store().save("e100/attachment:", upload).get("id").getAsString();
        JsonObject file = new JsonObject();
        file.addProperty("projectId", projectId);
        file.addProperty("fileName", name);
        // The path is the stub server's base plus attachment/e100/, the attachment id and the file
        // name, for example base + attachment/e100/<id>/layout.png.
        file.addProperty("filePath", StubServer.base() + "attachment/e100/" + id + "/" + name);
        // fileSize is the byte count as a string: the PNG's encoded length, or 8 for the PDF
        // header.
        file.addProperty("fileSize", String.valueOf(bytes.size()));
        file.addProperty("employeeCode", "emp1");
        file.addProperty("createdOn", 1765000000000L);
        // The project file record links the file to the project through projectId; this link is
        // what keeps harbour.png off the depot's tab.
        StubServer.store().save("e100/projectfile:", file);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aProjectsImagesAreShown() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.tapRow(AppStart.waitFor(projects, "Depot upgrade", false, 30000L));
        Activity detail = AppStart.next(projects, ProjectInfoDetailActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(detail, "Shelving for the depot", false, 30000L));
        // The detail opens on its description; tapping this tab switches it to the file list.
        AppStart.tap(detail, R.id.tv_projectfiles);
        assertNotNull("the files tab lists the project's files", AppStart.waitFor(detail, "layout.png", false, 30000L));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "shelf.png"));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "budget.pdf"));
        assertNull("not the other project's", AppStart.find(detail.getWindow().getDecorView(), "harbour.png"));
        // The upgrade notice must be absent, which shows that the list came from the server's
        // answer.
        assertNull("no upgrade notice while the list answers", AppStart.find(detail.getWindow().getDecorView(), detail.getString(R.string.cigongnengzhengzaishengjizhong)));
        AppStart.print(detail);

        AppStart.tapRow(AppStart.find(detail.getWindow().getDecorView(), "layout.png"));
        Activity viewer = AppStart.next(detail, MyProjectShowImageActivity.class, 10000L);
        // The viewer's title names the tapped file.
        assertEquals("the tapped image", "layout.png", ((TextView) viewer.findViewById(R.id.img_title)).getText().toString());
        // shownSize waits for the 60-wide drawable, and its height must then be 20.
        assertEquals("the server's 60 x 20 picture", Arrays.asList(60, 20), shownSize(viewer, 60));
        AppStart.print(viewer);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // budget.pdf is listed on the tab but is not an image, so the pager has two pages.
        assertEquals("the project's two images, not its document", 2, pager.getAdapter().getCount());
        // Page 0 holds shelf.png, so layout.png, which opened first, sits at index 1.
        pager.setCurrentItem(0);
        assertEquals("the other image", "shelf.png", ((TextView) viewer.findViewById(R.id.img_title)).getText().toString());
        assertEquals(Arrays.asList(40, 30), shownSize(viewer, 40));

        // the shown image deleted while another is left: the viewer shows that one, and its menu acts on it
        delete(viewer);
        // Deleting shelf.png, the shown page, leaves layout.png shown and a single page.
        assertEquals("layout.png", ((TextView) viewer.findViewById(R.id.img_title)).getText().toString());
        assertEquals(1, pager.getAdapter().getCount());
        delete(viewer);
        // Deleting the only remaining image must finish the viewer rather than leave an empty
        // pager.
        assertTrue("the last image deleted, the viewer closes", viewer.isFinishing());
    }

    /** Deletes the shown image through the viewer's menu and confirms the app's message. */
    private static void delete(Activity viewer) {
        // The top-right icon opens a popup window; the delete entry is found in the latest popup's
        // content view by its shanchu string.
        AppStart.tap(viewer, R.id.iv_top_right);
        AppStart.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), viewer.getString(R.string.shanchu)).performClick();
        // The app confirms the deletion in an AlertActivity, which must show the shanchuchenggong
        // text before its right button is tapped.
        Activity alert = AppStart.next(viewer, AlertActivity.class, 30000L);
        assertNotNull("the app says it is deleted", AppStart.waitFor(alert, viewer.getString(R.string.shanchuchenggong), false, 5000L));
        AppStart.tap(alert, R.id.tv_right_button);
        // The viewer is framed again so that the caller's next checks see it after the alert.
        AppStart.frame(viewer);
    }

    /** The width and height of the picture that the viewer shows, once one of the given width has come from the server and been paged to. */
    private static java.util.List<Integer> shownSize(Activity viewer, int width) throws InterruptedException {
        ViewPager pager = viewer.findViewById(R.id.pager);
        PhotoView photo = null;
        // The loop runs for at most 20 seconds. Each pass renders a frame, sleeps 100 ms and
        // rescans the pager's children, until an on-screen PhotoView has a drawable of the wanted
        // width.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (photo == null || photo.getDrawable() == null || photo.getDrawable().getIntrinsicWidth() != width); ) {
            AppStart.frame(viewer);
            Thread.sleep(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                PhotoView page = AppStart.first(pager.getChildAt(i), PhotoView.class);
                // The pager keeps neighbouring pages as children, so only the PhotoView that is on
                // screen counts as shown.
                if (page != null && AppStart.onScreen(page)) {
                    photo = page;
                }
            }
        }
        // After a timeout, the size of whatever picture was found last is returned, so a wrong
        // picture shows up as an unequal list in the caller's assertion.
        return Arrays.asList(photo.getDrawable().getIntrinsicWidth(), photo.getDrawable().getIntrinsicHeight());
    }
}
