package imagesharing;

import androidx.core.content.FileProvider;

import java.util.Map;

/** FileProvider keeps the folders of the first application it served; each test starts a new one. */
public final class SharedFiles {
    public static void forgetRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
