package app.figures;

/**
 * Shared mutable name parts; any caller can reassign them at runtime.
 */
public abstract class TraceConstants
{
   public static String prefixOne;
   public static String prefixTwo;
   public static String prefixThree;
   public static String suffixAlphabet;
   public static String suffixTemplate;
   public static String suffixOutline;
   public static String prefixFour;
   public static String prefixFive;
   /**
    * Starts false; nothing here turns it on.
    */
   public static boolean enabled;

   static
   {
      prefixOne = "";
      prefixTwo = "";
      prefixThree = "";
      // The three suffixes are fixed, while the prefixes start empty.
      suffixAlphabet = ".tpsalfabetospanishalphabet";
      suffixTemplate = ".TracingAppTemplate";
      suffixOutline = ".TracingAppOutline";
      prefixFour = "";
      prefixFive = "";
      TraceConstants.enabled = false;
   }
}
