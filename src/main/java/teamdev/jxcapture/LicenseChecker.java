/*
 * Finds JxCapture license files on the class path (META-INF/jxcapture.lic) and next to the
 * JNIWrapper native library, parses each one, and accepts the first that passes the signature,
 * edition, product and platform checks and has not expired. The constructor runs the check only
 * while the static initialized flag is false. Once a license is accepted, the static V field of
 * the JNIWrapper Parameter class is read by reflection and must parse to a number of at least 3.
 * Failures reach the caller as FunctionExecutionException subclasses whose constructors print an
 * explanation to standard output.
 */
package teamdev.jxcapture;

import com.jniwrapper.FunctionExecutionException;
import com.jniwrapper.Library;
import com.jniwrapper.LibraryLoader;
import com.jniwrapper.LibraryNotFoundException;
import com.jniwrapper.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * This class loads and validates the JxCapture library license.
 * If the library doesn't have a valid licence, runtime exception will be thrown on instantiation.
 */
public final class LicenseChecker {
  /**
   * Set to true as soon as a valid, unexpired license is found, before the JNIWrapper version
   * check runs.
   */
  private static boolean initialized = false;
  /**
   * Lazily filled caches for loadClass results, so each class name is resolved at most once.
   */
  static Class parameterClass;
  static Class loggerClass;

  /**
   * When the check fails, the exception propagates out of the constructor and no instance is
   * created.
   */
  public LicenseChecker() {
    if (!initialized) {
      verifyLicense();
    }
  }

  /**
   * Class path resources are added to the candidate list before files from the native library
   * folder. The loop stops at the first valid, unexpired license, so this order decides which
   * source wins.
   */
  private void verifyLicense() {
    // Collects "source - verdict" strings, which the license exceptions print to help the user.
    List checkedLicenses = new ArrayList();
    try {
      LibraryLoader libraryLoader = Library.getDefaultLibraryLoader();
      // A missing native library ends the check here; the final catch rethrows
      // LibraryNotFoundException unchanged.
      if (libraryLoader.findLibrary(Library.NATIVE_CODE) == null) {
        throw new LibraryNotFoundException("Unable to find JNIWrapper native library.");
      }

      File licensesFolder = libraryLoader.findLibrary(Library.NATIVE_CODE).getParentFile();
      boolean validLicenseFound = false;
      boolean expired = false;

      // Each element is a URL, so the candidate list mixes URLs and Files.
      Enumeration resources = libraryLoader.getClass().getClassLoader().getResources("META-INF/jxcapture.lic");

      List list = new ArrayList();
      while (resources.hasMoreElements()) {
        list.add(resources.nextElement());
      }

      File licenseFile = new File(licensesFolder, "jxcapture.lic");
      // Accepts any file whose absolute path contains the expected path, ignoring case. For
      // example, both JxCapture.LIC and jxcapture.lic.bak in the folder match.
      File[] files = licensesFolder.listFiles(new FileFilter() {
        private final File targetFile = licenseFile;
        public boolean accept(File file) {
          String targetFilePath = targetFile.getAbsolutePath();
          String acceptedFilePath = file.getAbsolutePath();
          return acceptedFilePath.toLowerCase().indexOf(targetFilePath.toLowerCase()) != -1;
        }
      });
      for (int i = 0; i < files.length; i++) {
        list.add(files[i]);
      }

      for (int i = 0; i < list.size(); i++) {
        // Any exception for one candidate is swallowed and that candidate is skipped without an
        // entry in checkedLicenses. This covers an unreadable file, fewer than 11 lines, bad
        // base-36 numbers and an unrecognized OS thrown from validate.
        try {
          JxCaptureLicense license;
          InputStream in = null;
          // Each candidate is opened according to its type, File or URL.
          Object file = list.get(i);
          if (file instanceof File) {
            File localFile = (File) file;
            in = new FileInputStream(localFile);
          } else if (file instanceof URL) {
            in = ((URL) file).openStream();
          }

          String[] licenseLines = readLines(in);
          in.close();

          license = new JxCaptureLicense();
          license.parseFields(licenseLines);

          int result;
          // Code 0 means every check passed. Expiry is judged only after that, so an expired
          // license still counts as found.
          if ((result = license.validate()) == 0) {
            validLicenseFound = true;
            if (license.isExpired()) {
              checkedLicenses.add(file + " - expired");
              // The expired flag stays set unless a later candidate is valid and unexpired, which
              // clears it and ends the loop.
              expired = true;
            } else {
              checkedLicenses.add(file + " - valid");
              expired = false;
              break;
            }
          } else {
            // Indexed by validate's return code; slot 0 is never read because code 0 is handled
            // above. For example, code 3 records "not valid product".
            String[] resultTexts = {
              null,
              "signature",
              "version",
              "product",
              "OS"
            };
            String resultText;
            try {
              // A code outside 0..4 falls back to its decimal text.
              resultText = resultTexts[result];
            } catch (IndexOutOfBoundsException e) {
              resultText = "" + result;
            }
            checkedLicenses.add(file + " - not valid " + resultText);
          }
        } catch (Exception e) {
        }
      }

      // Three outcomes: no candidate validated gives LicenseNotFoundException, the last validated
      // one being expired gives LicenseExpiredException, otherwise the check succeeds.
      if (validLicenseFound) {
        if (expired) {
          throw new LicenseExpiredException(licensesFolder, checkedLicenses);
        } else {
          // everything is all right
          initialized = true;

          // checks that the JNIWrapper version is enough

          Object result_locked_static_field_class = AccessController.doPrivileged(new PrivilegedAction() {
            // Any failure while reading the field returns null, which the code below treats as an
            // obsolete JNIWrapper.
            public Object run() {
              try {
                // The local variable shadows the static cache; the assignment inside the
                // expression fills the cache on first use.
                Class parameterClass = LicenseChecker.parameterClass != null ? LicenseChecker.parameterClass : (LicenseChecker.parameterClass = loadClass("com.jniwrapper.Parameter"));
                Field jniWrapperVersionField = parameterClass.getDeclaredField("V");
                jniWrapperVersionField.setAccessible(true);

                Object result_locked_static_field = jniWrapperVersionField.get(null);
                return result_locked_static_field;
              } catch (Exception e) {
                return null;
              }
            }
          });

          if(result_locked_static_field_class != null) {
            try {
              // The field's text must parse as a double. "3.1" passes, "2.9" fails, and text like
              // "3.1.2" throws NumberFormatException, which is also reported as obsolete.
              double version = Double.parseDouble(result_locked_static_field_class.toString());
              // Written as a negation so that a NaN value is rejected as well.
              if (!(version >= 3.)) {
                throw new ObsoleteJNIWrpperVersion();
              }
            } catch (NumberFormatException e) {
              throw new ObsoleteJNIWrpperVersion();
            }
          } else {
            throw new ObsoleteJNIWrpperVersion();
          }
        }
      } else {
        throw new LicenseNotFoundException(licensesFolder, checkedLicenses);
      }
    } catch (LicenseNotFoundException e) {
      throw e;
    } catch (LicenseExpiredException e) {
      throw e;
    } catch (LibraryNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new GeneralException(e);
    }
  }

  /**
   * Decodes the stream as Windows-1252 and returns the lines without terminators; an empty stream
   * gives an empty array. The caller closes the stream.
   */
  private static String[] readLines(InputStream in) throws IOException, FileNotFoundException {
    BufferedReader br = new BufferedReader(new InputStreamReader(in, "Cp1252"));

    List lines = new ArrayList();
    String s;
    while ((s = br.readLine()) != null) {
      lines.add(s);
    }

    return (String[]) lines.toArray(new String[lines.size()]);
  }

  /**
   * Prints the message, then the checked-license list only when it has entries, then the folder
   * where a license is expected.
   */
  private static void printLicenseMessage(String message, File licensesFolder, List checkedLicenses) {
    String checkedLicensesText = checkedLicenses.size() > 0 ? "\nChecked licenses: " + checkedLicenses : "";
    System.out.println(
            message +
                    checkedLicensesText +
                    "\nA valid JxCapture license file is expected in the following folder: " + licensesFolder);
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError. Being an Error, it escapes the catch
   * (Exception) blocks both in the privileged action and in verifyLicense.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Delegates to printLicenseMessage; the exception constructors use it.
   */
  static void showLicenseMessage(String message, File licensesFolder, List checkedLicenses) {
    printLicenseMessage(message, licensesFolder, checkedLicenses);
  }


  /**
   * Holds one parsed license file; parseFields must run before validate, isExpired or any digest
   * method.
   */
  private static final class JxCaptureLicense {
    /**
     * The logger is built from the LicenseChecker class, resolved once and cached in loggerClass.
     */
    private static final Logger log = Logger.getInstance(loggerClass != null ? loggerClass : (loggerClass = loadClass("teamdev.jxcapture.LicenseChecker")));


    /**
     * Expiry dates are day-month-year separated by dashes, parsed in the default time zone.
     */
    public static final SimpleDateFormat expiryFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Fixed operands of the modular equation checked in verifySignature.
     */
    private static final BigInteger modulus = new BigInteger("34051811835788252902797885733156696286414897221750775263783399829125079614056933876807669964513495918712211128108375406963673");
    private static final BigInteger verifyBase = new BigInteger("33851717214292305582010417393402727812830176472733550790920844148355988054130010499992971193003524512509240474673101724848384");
    private static final BigInteger base = new BigInteger("25667112684517379948185296389386925307782598673250742557116530456931377273936147127185145251019629808481495879454212767959902");
    /**
     * Used by verifySignature's range checks.
     */
    private static final BigInteger one = new BigInteger("1");
    private static final BigInteger zero = new BigInteger("0");

    /**
     * Raw license lines as read, not trimmed; signatureR and signatureS are their base-36 lines
     * parsed.
     */
    private String product = null;
    private String edition = null;
    private String licenseId = null;
    private String signature = null;
    private String serial = null;
    private String expiry = null;
    private String version = null;
    private String os = null;
    private String platforms = null;
    private BigInteger signatureR = null;
    private BigInteger signatureS = null;

    /**
     * Case-sensitive substring test, so any product line containing "JxCapture" passes; a null
     * product fails.
     */
    protected final boolean hasJxCaptureProduct() {
      String product = getProduct();
      if (product == null) {
        return false;
      }
      return product.indexOf("JxCapture") != -1;
    }


    final String getProduct() {
      return product;
    }

    final void setProduct(String product) {
      this.product = product;
    }

    final String getEdition() {
      return edition;
    }

    final void setEdition(String edition) {
      this.edition = edition;
    }

    final String getSignature() {
      return signature;
    }

    final void setSignature(String signature) {
      this.signature = signature;
    }

    final String getSerial() {
      return serial;
    }

    final void setSerial(String serial) {
      this.serial = serial;
    }

    final String getExpiry() {
      return expiry;
    }

    final void setExpiry(String expiry) {
      this.expiry = expiry;
    }

    /**
     * Only the exact text "NEVER" means no expiry, and unparsable text counts as expired. The
     * parsed date is midnight at the start of that day, so a license counts as expired from the
     * moment its expiry day begins.
     */
    final boolean isExpired() {
      if ("NEVER".equals(getExpiry())) {
        return false;
      }
      try {
        Date expiryDate = expiryFormat.parse(getExpiry());
        return expiryDate.getTime() < System.currentTimeMillis();
      } catch (ParseException e) {
        // Failed to parse expiry date
        return true;
      }
    }

    final String getPlatforms() {
      return platforms;
    }

    final void setPlatforms(String platforms) {
      this.platforms = platforms;
    }

    final String getLicenseId() {
      return licenseId;
    }

    final void setLicenseId(String licenseId) {
      this.licenseId = licenseId;
    }

    final String getVersion() {
      return version;
    }

    final void setVersion(String version) {
      this.version = version;
    }

    final String getOs() {
      return os;
    }

    final void setOs(String os) {
      this.os = os;
    }

    final BigInteger getSignatureR() {
      return signatureR;
    }

    final BigInteger getSignatureS() {
      return signatureS;
    }

    private void setSignatureR(BigInteger signatureR) {
      this.signatureR = signatureR;
    }

    private void setSignatureS(BigInteger signatureS) {
      this.signatureS = signatureS;
    }

    /**
     * Concatenates stripped expiry, signature and serial, the first character of os, and stripped
     * version. For example, "NEVER", "A-1", "S/2", "win32" and "1.0" give "NEVERA1S2w10"; an empty
     * os throws.
     */
    private String buildKeyString() {
      StringBuffer key = new StringBuffer();

      key.append(stripNonAlphanumeric(getExpiry()));
      key.append(stripNonAlphanumeric(getSignature()));
      key.append(stripNonAlphanumeric(getSerial()));
      key.append(getOs().charAt(0));
      key.append(stripNonAlphanumeric(getVersion()));

      return key.toString();
    }

    /**
     * Expected line order: id, signature, serial, expiry, os, version, platforms, R, S, edition,
     * product. Extra lines are ignored, and fewer than 11 lines throw
     * ArrayIndexOutOfBoundsException.
     */
    final void parseFields(String[] values) {
      int i = 0;

      setLicenseId(values[i++]);
      setSignature(values[i++]);
      setSerial(values[i++]);
      setExpiry(values[i++]);
      setOs(values[i++]);
      setVersion(values[i++]);
      setPlatforms(values[i++]);
      setSignatureR(new BigInteger(values[i++], 36));
      setSignatureS(new BigInteger(values[i++], 36));
      setEdition(values[i++]);
      setProduct(values[i]);
    }

    /**
     * Character.isLetterOrDigit also keeps non-ASCII letters and digits, not just A-Z and 0-9.
     */
    private String stripNonAlphanumeric(String input) {
      char[] chars = input.toCharArray();
      StringBuffer output = new StringBuffer(chars.length);
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (Character.isLetterOrDigit(ch)) {
          output.append(ch);
        }
      }
      return output.toString();
    }

    final BigInteger getDigest() {
      return computeDigest(true);
    }

    /**
     * Hashes eight fields and then the expiry with "SHA", giving 20 bytes. These fill the start of
     * a 50-byte seed and the key string fills the rest. Any failure is logged and rethrown as
     * RuntimeException.
     */
    final BigInteger computeDigest(boolean hide) {

      try {
        MessageDigest hash = MessageDigest.getInstance("SHA");

        hash.update(getSignature().getBytes("Cp1252"));
        hash.update(getSerial().getBytes("Cp1252"));
        hash.update(getLicenseId().getBytes("Cp1252"));
        hash.update(getOs().getBytes("Cp1252"));
        hash.update(getVersion().getBytes("Cp1252"));
        hash.update(getPlatforms().getBytes("Cp1252"));
        hash.update(getEdition().getBytes("Cp1252"));
        hash.update(getProduct().getBytes("Cp1252"));


        byte[] calculatedDigest = hash.digest(getExpiry().getBytes("Cp1252"));
        byte[] keyDigest = buildKeyString().getBytes("Cp1252");
        byte[] suspectSeed = new byte[50];

        System.arraycopy(calculatedDigest, 0, suspectSeed, 0, calculatedDigest.length);
        // At most 30 key bytes fit. A 12-byte key fills bytes 20 to 31 and leaves bytes 32 to 49
        // zero, while a longer key is truncated.
        System.arraycopy(keyDigest, 0, suspectSeed, calculatedDigest.length, Math.min(suspectSeed.length - calculatedDigest.length, keyDigest.length));

        // Signum 1 reads the 50 bytes as a non-negative big-endian magnitude of at most 400 bits.
        BigInteger r = new BigInteger(1, suspectSeed);

        return r;

      } catch (Exception e) {
        log.error("", e);
        throw new RuntimeException(e.toString());
      }

    }


    /**
     * Returns the first failing check in order: 1 signature, 2 edition not exactly "Version: 1.x",
     * 3 product, 4 platform. An OS other than Windows or Linux throws instead of returning a code.
     */
    final int validate() {
      if (!verifySignature()) {
        return 1;
      }
      if (!(("Version: 1.x").equals(getEdition()))) {
        return 2;
      }

      if (!hasJxCaptureProduct()) {
        return 3;
      }

      String os;
      String osName = System.getProperty("os.name");
      // Any name starting with "Windows" maps to win32, but only the exact name "Linux" maps to
      // linux.
      if (osName.startsWith("Windows")) {
        os = "win32";
      } else if (osName.equals("Linux")) {
        os = "linux";
      } else {
        throw new UnsupportedOperationException("Unknown os.name: " + osName);
      }

      String arch;
      // amd64 and x86_64 map to x64, and names ending in "86" such as i386 or i686 map to x86.
      // Others such as aarch64 pass through unchanged.
      String archProp = System.getProperty("os.arch");
      if (archProp.equals("amd64") || archProp.equals("x86_64")) {
        arch = "x64";
      } else {
        arch = archProp;
        if (arch.endsWith("86")) {
          arch = "x86";
        }
      }

      String platform = os + "/" + arch;

      // Plain substring test: a platforms line such as "win32/x86,win32/x64" accepts both
      // "win32/x86" and "win32/x64".
      boolean containsPlatform = getPlatforms().indexOf(platform) != -1;

      if (!containsPlatform) {
        return 4;
      }
      return 0;
    }

    /**
     * Each of h, r and s must lie in [0, modulus - 1), with the upper bound excluded. When the
     * bounds fail, the modular arithmetic is skipped and the result is false.
     */
    final boolean verifySignature() {

      BigInteger r = getSignatureR();
      BigInteger s = getSignatureS();

      BigInteger h = getDigest();

      BigInteger modulusMinusOne = modulus.subtract(one);

      boolean boundsOk =
              h.compareTo(zero) >= 0 && h.compareTo(modulusMinusOne) < 0
                      &&
                      r.compareTo(zero) >= 0 && r.compareTo(modulusMinusOne) < 0
                      &&
                      s.compareTo(zero) >= 0 && s.compareTo(modulusMinusOne) < 0;

      boolean result = false;

      if (boundsOk) {
        // Accepts only when base^r times r^s, reduced mod modulus, equals verifyBase^h mod
        // modulus.
        result = base.modPow(r, modulus).multiply(r.modPow(s, modulus)).mod(modulus).equals(verifyBase.modPow(h, modulus));
      }

      return result;

    }

  }

  /**
   * The notice is printed when the exception is constructed, not when it is caught.
   */
  private static final class ObsoleteJNIWrpperVersion extends FunctionExecutionException {
    public ObsoleteJNIWrpperVersion() {
      System.out.println("Obsolete version of JNIWrapper is not supported.");
    }
  }


  /**
   * Prints the wrapped exception's message, which appears as "null" when it has none.
   */
  private static final class GeneralException extends FunctionExecutionException {
    public GeneralException(Exception e) {
      System.out.println("Unable to initialize JxCapture because of the following" +
              " error: " + e.getMessage());
    }
  }

  /**
   * Construction prints the folder and every checked candidate with its verdict.
   */
  private static final class LicenseNotFoundException extends FunctionExecutionException {
    public LicenseNotFoundException(File licensesFolder, List checkedLicenses) {
      showLicenseMessage("JxCapture license not found.", licensesFolder, checkedLicenses);
    }
  }

  /**
   * Thrown only when a license validated but the last one kept was past its expiry date.
   */
  private static final class LicenseExpiredException extends FunctionExecutionException {
    public LicenseExpiredException(File licensesFolder, List checkedLicenses) {
      showLicenseMessage("Your JxCapture license has expired.", licensesFolder, checkedLicenses);
    }
  }
}
