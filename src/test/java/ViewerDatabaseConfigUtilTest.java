/*
 * Checks that the ORMLite config kept in src/main/res/raw/ormlite_config.txt matches what
 * OrmLiteConfigUtil writes for the classes in ViewerDatabaseConfigUtil's CLASSES field. The
 * generation-date header is ignored, so an entity class changed without rewriting the file fails
 * it.
 */
import static org.junit.Assert.assertEquals;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ViewerDatabaseConfigUtilTest {

    @Test
    public void theCommittedConfigIsWhatTheUtilWrites() throws Exception {
        // CLASSES is private, so it is read by reflection; get(null) needs it to be a static
        // field.
        Field classes = ViewerDatabaseConfigUtil.class.getDeclaredField("CLASSES");
        classes.setAccessible(true);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        OrmLiteConfigUtil.writeConfigFile(written, (Class<?>[]) classes.get(null));
        String committed = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")),
                StandardCharsets.UTF_8);
        assertEquals(withoutDate(committed), withoutDate(written.toString("UTF-8")));
    }

    private static String withoutDate(String config) {
        return config.replaceFirst("# generated on .*\n", "");
    }
}
