package app.figures;

/**
 * State shared between the welcome screen, the colouring book and the gallery; any caller can
 * reassign it at runtime.
 */
public abstract class TraceConstants
{
   public static String selectedImage;
   public static String templatePath;
   public static String outlinePath;
   public static String imageDirectory;
   public static String templateFolder;
   public static String outlineFolder;
   public static String sourceScreen;
   public static String returnActivity;
   /**
    * Starts false; set when the colouring book leaves once storage access is granted.
    */
   public static boolean exiting;

   static
   {
      selectedImage = "";
      templatePath = "";
      outlinePath = "";
      // The three folder names are fixed, while the selection starts empty.
      imageDirectory = ".tpsalfabetospanishalphabet";
      templateFolder = ".TracingAppTemplate";
      outlineFolder = ".TracingAppOutline";
      sourceScreen = "";
      returnActivity = "";
      TraceConstants.exiting = false;
   }
}
