// Stand-in for the consent SDK's form error (not served here); ads and consent are not rebuilt.
package K1;

public class FormError {
}
