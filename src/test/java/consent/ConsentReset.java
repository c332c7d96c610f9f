package consent;

/** AdConsent keeps the first context it is given; each test starts a new application. */
public final class ConsentReset {
    public static void forget() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = AdConsent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static field; the receiver is null because the field is static.
        instance.set(null, null);
    }
}
