/*
 * Checks under Robolectric that the app's generated resource ids, manifest label and icon,
 * layouts, strings and slide animations all load and match. Layout checks either inflate a layout
 * or apply it as RemoteViews, then require each expected view id to be found. The helper inflate
 * hands its result to assertViews, which returns the root so a test can look up child views.
 * assertSlide reads horizontal translation out of each sampled transformation matrix.
 */
package bwxf.xh.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Every test and helper uses this one context for resources, inflation and animation loading.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdInRResolvesToItsResource() throws Exception {
        // Each nested class of R names a resource type, such as string or layout, so its simple
        // name is the type argument to getIdentifier. A constant that disagrees with the packaged
        // resource fails with the field name as the message.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals(field.getName(), field.getInt(null),
                        app.getResources().getIdentifier(field.getName(), type.getSimpleName(), app.getPackageName()));
            }
        }
    }

    @Test
    public void appStartsWithItsLabelAndIcon() {
        assertEquals("bwxf.xh.com", app.getPackageName());
        // The label loaded from the manifest must equal the app_name text.
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.ic_launcher, app.getApplicationInfo().icon);
    }

    @Test
    public void updateDialogShowsItsViewsAndLabels() {
        View dialog = inflate(R.layout.umeng_update_dialog, R.id.umeng_update_wifi_indicator, R.id.umeng_update_id_close,
                R.id.umeng_update_content, R.id.umeng_update_id_check, R.id.umeng_update_id_ok,
                R.id.umeng_update_id_cancel, R.id.umeng_update_id_ignore);
        // Each pair holds a view id and the string id it should display. Each view is cast to
        // TextView.
        int[][] labels = {{R.id.umeng_update_id_check, R.string.UMUpdateCheck}, {R.id.umeng_update_id_ok, R.string.UMUpdateNow},
                {R.id.umeng_update_id_cancel, R.string.UMNotNow}, {R.id.umeng_update_id_ignore, R.string.UMIgnore}};
        for (int[] label : labels) {
            assertEquals(app.getString(label[1]), ((TextView) dialog.findViewById(label[0])).getText().toString());
        }
    }

    @Test
    public void feedbackScreensInflateSlideAndFormat() {
        inflate(R.layout.umeng_fb_activity_contact, R.id.umeng_fb_contact_header, R.id.umeng_fb_back,
                R.id.umeng_fb_save, R.id.umeng_fb_contact_info, R.id.umeng_fb_contact_update_at);
        inflate(R.layout.umeng_fb_activity_conversation, R.id.umeng_fb_conversation_header, R.id.umeng_fb_back,
                R.id.umeng_fb_conversation_contact_entry, R.id.umeng_fb_conversation_list_wrapper,
                R.id.umeng_fb_reply_list, R.id.umeng_fb_reply_content_wrapper, R.id.umeng_fb_send,
                R.id.umeng_fb_reply_content, R.id.umeng_fb_conversation_umeng_logo);
        inflate(R.layout.umeng_fb_list_header, R.id.umeng_fb_list_reply_header);
        inflate(R.layout.umeng_fb_list_item, R.id.umeng_fb_reply_content, R.id.umeng_fb_reply_date);
        inflate(R.layout.umeng_fb_new_reply_alert_dialog);
        assertSlide(R.anim.umeng_fb_slide_in_from_left, -100, 0);
        assertSlide(R.anim.umeng_fb_slide_in_from_right, 100, 0);
        assertSlide(R.anim.umeng_fb_slide_out_from_left, 0, -100);
        assertSlide(R.anim.umeng_fb_slide_out_from_right, 0, 100);
        assertTrue(app.getString(R.string.umeng_fb_notification_content_formatter_single_msg, "hello").contains("hello"));
        assertTrue(app.getString(R.string.umeng_fb_notification_content_formatter_multiple_msg, 3).contains("3"));
    }

    @Test
    public void downloadNotificationAppliesAsRemoteViews() {
        // Applying RemoteViews inflates the layout in the notification path, which accepts only
        // view classes permitted in RemoteViews. This goes beyond a plain inflation check.
        assertViews(new RemoteViews(app.getPackageName(), R.layout.umeng_common_download_notification)
                        .apply(app, new FrameLayout(app)), R.id.umeng_common_icon_view,
                R.id.umeng_common_notification_controller, R.id.umeng_common_rich_notification_continue,
                R.id.umeng_common_rich_notification_cancel, R.id.umeng_common_notification, R.id.umeng_common_title,
                R.id.umeng_common_progress_text, R.id.umeng_common_progress_bar);
    }

    private View inflate(int layout, int... ids) {
        // The layout is inflated with no parent, so only its own view tree is checked.
        return assertViews(LayoutInflater.from(app).inflate(layout, null), ids);
    }

    private View assertViews(View root, int... ids) {
        for (int id : ids) {
            // The resource name is the failure message, so a missing view is reported by name
            // rather than by number.
            assertNotNull(app.getResources().getResourceName(id), root.findViewById(id));
        }
        return root;
    }

    /** Checks the view's x offset, in percent of its width, at the slide's start and end. */
    private void assertSlide(int anim, float fromX, float toX) {
        Animation slide = AnimationUtils.loadAnimation(app, anim);
        // Width, height and parent size are all 100, so one percent of either the view or its
        // parent is one pixel. For example, -100 means the view sits one full width to the left.
        slide.initialize(100, 100, 100, 100);
        // With start time 0, sampling at 0 gives the first frame and sampling at getDuration()
        // gives the last frame.
        slide.setStartTime(0);
        for (long time : new long[] {0, slide.getDuration()}) {
            Transformation t = new Transformation();
            slide.getTransformation(time, t);
            float[] matrix = new float[9];
            t.getMatrix().getValues(matrix);
            // matrix[2] is the x translation of the 3x3 matrix. It is compared to the expected
            // start or end offset within 0.01.
            assertEquals(time == 0 ? fromX : toX, matrix[2], 0.01);
        }
    }
}
