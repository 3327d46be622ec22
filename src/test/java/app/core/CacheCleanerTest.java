package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    @Test
    public void deletesOnlyTempFilesOlderThanFiveMinutes() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Temp Files");
        dir.mkdirs();
        File old = new File(dir, "old");
        File fresh = new File(dir, "fresh");
        old.createNewFile();
        fresh.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);

        new CacheCleaner(new File[] {old, fresh}).run();

        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
