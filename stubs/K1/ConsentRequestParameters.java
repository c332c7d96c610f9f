// Stand-in for the consent SDK's request parameters (not served here): carries nothing.
package K1;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters a() {
            return new ConsentRequestParameters();
        }
    }
}
