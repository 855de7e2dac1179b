package com.lormeno.mobileapp.modules.form;

import android.content.ContentValues;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.utilities.HttpUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Forms and the Flex input view, sending to the stand-in's upload endpoint, which keeps what it
 * gets in a copy of the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppTestBase {

    @Override
    protected String dataFolder() {
        return copySampleData();
    }

    /**
     * Each form test starts here: the contact form opens from the More list, so every tap and type
     * that follows acts on that form.
     */
    private SmartModuleActivity openContactForm() {
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "Contact");
        return activity;
    }

    /**
     * Returns the text of fields.json followed by the list of file names in the one submission
     * folder, so a single contains() can check field values and stored file parts together.
     */
    private String keptSubmission(String form) throws Exception {
        File[] kept = new File(mData.getRoot(), "submissions/" + form).listFiles();
        // Each accepted upload makes a new folder named by a random GUID, so exactly one means the
        // form was sent once and only once.
        assertEquals(1, kept.length);
        // File parts are stored under their part name, so a photo part shows up as "photo" in the
        // appended file list.
        return new String(Files.readAllBytes(new File(kept[0], "fields.json").toPath()), StandardCharsets.UTF_8)
                + Arrays.toString(kept[0].list());
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndResetClearsTheFields() {
        SmartModuleActivity activity = openContactForm();
        tap(activity, "Submit");
        assertTrue(Host.toastTexts(app()).contains("Please fill in the required fields."));
        assertFalse(mBackOffice.getRequests().toString().contains("/upload/"));

        Host.type(activity, "Message", "Hello");
        tap(activity, "Reset");
        // After Reset the Message field is described with an empty value, so the typed "Hello"
        // must be gone.
        assertTrue(Host.describe(activity).contains("[field Message] \n"));
    }

    @Test
    public void filledFormSendsItsFieldsAndImageAndShowsTheAnswer() throws Exception {
        SmartModuleActivity activity = openContactForm();
        Host.type(activity, "Your name", "Ada Lovelace");
        tap(activity, "Topic");
        tap(activity, "Feedback");
        tap(activity, "Add a photo");
        // giveImage returns whether the picker accepted the file, and settle lets the picked image
        // reach the form before Submit.
        assertTrue(Host.giveImage(activity, new File("stubs/data/images/logo.png")));
        Host.settle(activity);
        tap(activity, "Submit");

        assertTrue(Host.toastTexts(app()).toString(), Host.toastTexts(app()).contains("Received 9 fields and 1 files."));
        String kept = keptSubmission("contact");
        assertTrue(kept, kept.contains("\"name\": \"Ada Lovelace\"") && kept.contains("\"topic\": \"feedback\"")
                && kept.contains("\"form\": \"contact\"") && kept.contains("photo"));
    }

    @Test
    public void answerWithoutMessageShowsTheFailure() throws Exception {
        change("modules/contact/config.json", "/upload/contact", "/upload/");
        SmartModuleActivity activity = openContactForm();
        Host.type(activity, "Your name", "Ada");
        tap(activity, "Submit");
        assertTrue(Host.toastTexts(app()).contains(FormSubmitModule.FAILURE_RESPONSE));
    }

    @Test
    public void addedFlexItemIsStoredListedAndSent() throws Exception {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        tap(activity, "Options");
        tap(activity, "Add");
        Host.type(activity, "Name", "Tea House");
        tap(activity, "Save");

        assertTrue(Host.describe(activity).contains("[text] Tea House"));
        // Module 2001 holds the three downloaded places, so four rows means the added item was
        // stored next to them.
        assertEquals(4, new FlexModuleDataTable(activity, "2001").getContentValues(null, null, null, null).size());
        assertTrue(keptSubmission("places").contains("\"name\": \"Tea House\""));
    }

    @Test
    public void uploadBodyHasAPartForEachValueTheImageAsAFileAndTheModule() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", " Ada ");
        values.put("note", "");
        values.put("photo", new File("stubs/data/images/logo.png").getAbsolutePath());
        // The "photo" entry is listed as an image key, so its value is read as a file path rather
        // than sent as text. The last argument is passed as false.
        MultipartEntity entity = HttpUtils.generateUploadEntity(app(), "1006", values, new ArrayList<String>(Arrays.asList("photo")), false);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        // ISO-8859-1 maps each byte to one char, so the binary image bytes can't break the text
        // searches below.
        String text = body.toString("ISO-8859-1");

        // The value " Ada " must appear as "Ada" between the part headers and the next boundary,
        // so values are trimmed before sending.
        assertTrue(text.contains("name=\"name\"") && text.contains("\r\n\r\nAda\r\n"));
        assertTrue(text.contains("name=\"note\""));
        // The image goes as a file part named "image.jpg" even though the source file is a .png.
        assertTrue(text.contains("name=\"photo\"; filename=\"image.jpg\""));
        // The module id passed in does not show as a field of its own; the body also carries GUID
        // and sysid parts added by generateUploadEntity.
        assertTrue(text.contains("name=\"GUID\"") && text.contains("name=\"sysid\""));
    }
}
