/*
 * Loads a serialized Hashtable of settings into shared static fields that act as panel defaults,
 * and writes edited values back. ReadConfigFile deserializes the table, copies up to four host
 * addresses, a port number and three Base64-encoded strings into the static fields, then sets
 * useConfigFileValues. changeConfigData reverses that mapping and serializes the whole table to
 * m11.cfg. ReadFlexEvents only replaces the table, so any keys changeConfigData does not set
 * survive only if some read ran first.
 */
import com.apcc.m11.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

public class UtilResources {

    /**
     * The label and help fields are not assigned in this class; the Value and Default fields are
     * filled by ReadConfigFile and read back by changeConfigData.
     */
    public static String DefaultPanelTitle;
    public static String CardIPFieldLabel;
    public static String CardIPFieldValue;
    public static String CardIPFieldValue1;
    public static String CardIPFieldValue2;
    public static String CardIPFieldValue3;
    public static String CardIPFieldHelp;
    public static String CardPortNumFieldLabel;
    public static String CardPortNumDefaultValue;
    public static String CardPortNumFieldHelp;
    public static String PowerChutePortNumFieldLabel;
    public static String PowerChutePortNumFieldHelp;
    public static String SecurityPanelTitle;
    public static String UserNameFieldLabel;
    public static String UserNameFieldDefault;
    public static String UserNameFieldHelp;
    public static String PasswordFieldLabel;
    public static String PasswordFieldDefault;
    public static String PasswordFieldHelp;
    public static String SecurityPhraseFieldLabel;
    public static String SecurityPhraseFieldDefault;
    public static String SecurityPhraseFieldHelp;

        /**
         * Becomes true only when ReadConfigFile reaches its end without throwing; a successful
         * ReadFlexEvents clears it.
         */
        public static boolean useConfigFileValues = false;
        /**
         * Each read replaces the whole table, and changeConfigData serializes it with only its own
         * keys overwritten.
         */
        static Hashtable theStorageEntries = new Hashtable();

          public static void ReadConfigFile(String configname) throws Exception  {
                  Base64 enDecoder = new Base64();

                  ObjectInputStream infile =
                          new ObjectInputStream( new FileInputStream( configname ) );

               // The table is replaced before any field is read, so a later exception leaves the
               // new table in place while useConfigFileValues keeps its old value.
               theStorageEntries = (Hashtable)infile.readObject();


               // Missing or unreadable addresses are skipped.

               try { CardIPFieldValue =
                           ((InetAddress)theStorageEntries
                                                   .get("StdPowerSource.PowerSourceHostAddress")).getHostAddress();
               }catch (Exception e) {}

               // Each address read swallows its own exception, so a missing key or a
               // non-InetAddress value leaves that field holding whatever it held before.
               try { CardIPFieldValue1 =
                           ((InetAddress)theStorageEntries
                                                   .get("StdPowerSource.1.PowerSourceHostAddress")).getHostAddress();
               }catch (Exception e) {}

               try { CardIPFieldValue2 =
                           ((InetAddress)theStorageEntries
                                                   .get("StdPowerSource.2.PowerSourceHostAddress")).getHostAddress();
               }catch (Exception e) {}

               try { CardIPFieldValue3 =
                           ((InetAddress)theStorageEntries
                                                   .get("StdPowerSource.3.PowerSourceHostAddress")).getHostAddress();
               }catch (Exception e) {}


             // Unlike the addresses, a missing port key throws NullPointerException out of the
             // method; a stored Integer 3052 becomes the string "3052".
             CardPortNumDefaultValue = theStorageEntries.get("StdPowerSource.PowerSourcePortNumber").toString();

            // Value returned is Base64 encoded all the way

            String  encodedUser  = theStorageEntries.get("StdPowerSource.UPSTurnOffPoint").toString();
            // The user name lives under StdPowerSource.UPSTurnOffPoint, and the password and
            // phrase below under the serial number and UPS id keys; changeConfigData writes to
            // these same keys, so both must change together.
            UserNameFieldDefault = new String(
                                    enDecoder.decode(encodedUser.toCharArray()));

            String  encodedPassword  = theStorageEntries.get("StdPowerSource.PowerSourceUPSSerialNumber").toString();
            PasswordFieldDefault = new String(
                                    enDecoder.decode(encodedPassword.toCharArray()));

            String  encodedPhrase  = theStorageEntries.get("StdPowerSource.PowerSourceUPSId").toString();
            SecurityPhraseFieldDefault = new String(
                                    enDecoder.decode(encodedPhrase.toCharArray()));

            useConfigFileValues = true;

         }

           public static void ReadFlexEvents(String configname)  {

              try {

                   ObjectInputStream infile =
                          new ObjectInputStream( new FileInputStream( configname ) );

               // Only the table is replaced here; the static fields keep their values and the flag
               // is cleared.
               theStorageEntries = (Hashtable)infile.readObject();

               useConfigFileValues = false;

               }catch(Exception e) {
                     // Any failure, including a missing file or a non-Hashtable object, is only
                     // printed, and theStorageEntries stays unchanged.
                     System.out.println("ReadFlexEvents:Can't open config file"+ configname);
                     System.out.println("Error:"+ e);
               }

           }


            public static void changeConfigData() throws Exception {
                       Base64 enDecoder = new Base64();

                       // A non-null main address takes precedence: the three numbered addresses
                       // are then not written and keep whatever the table held. getByName may do a
                       // DNS lookup and throws for an unresolvable host.
                       if ( CardIPFieldValue != null ) {
                                theStorageEntries.put("StdPowerSource.PowerSourceHostAddress",
                                     InetAddress.getByName( CardIPFieldValue ));
                       }
                       else {
                           if ( CardIPFieldValue1 != null ) {
                                   theStorageEntries.put("StdPowerSource.1.PowerSourceHostAddress",
                                        InetAddress.getByName( CardIPFieldValue1 ));
                           }
                           if ( CardIPFieldValue2 != null ) {
                                    theStorageEntries.put("StdPowerSource.2.PowerSourceHostAddress",
                                         InetAddress.getByName( CardIPFieldValue2 ));
                           }

                           if ( CardIPFieldValue3 != null ) {
                                     theStorageEntries.put("StdPowerSource.3.PowerSourceHostAddress",
                                          InetAddress.getByName( CardIPFieldValue3 ));
                           }

                       }


                      // new Integer throws NumberFormatException for a null or non-numeric port
                      // such as "30x2"; entries put before that remain in the table, but nothing
                      // is written to disk.
                      theStorageEntries.put("StdPowerSource.PowerSourcePortNumber",
                            new Integer(CardPortNumDefaultValue));

                      // Each credential is encoded from getBytes with the platform default
                      // charset, and a null field throws NullPointerException before the file is
                      // written.
                      theStorageEntries.put("StdPowerSource.UPSTurnOffPoint",
                            new String(enDecoder.encode(UserNameFieldDefault.getBytes())));

                      theStorageEntries.put("StdPowerSource.PowerSourceUPSSerialNumber",
                            new String(enDecoder.encode(PasswordFieldDefault.getBytes())));

                      theStorageEntries.put("StdPowerSource.PowerSourceUPSId",
                            new String(enDecoder.encode(SecurityPhraseFieldDefault.getBytes())));


                      // Output always goes to m11.cfg in the working directory, whichever path was
                      // read, overwriting that file with the whole table.
                      ObjectOutputStream outfile =
                                      new ObjectOutputStream(new FileOutputStream ("m11.cfg"));
                      outfile.writeObject(theStorageEntries);
                      outfile.close();

            }


            static private void printStorageEntries() {
            // Method to help debug contents of m11.cfg file.

               Enumeration enumerator = theStorageEntries.keys();

               while (enumerator.hasMoreElements() ) {

                  // Keys are cast to String, so a non-String key throws ClassCastException; the
                  // value lookup cannot return null because Hashtable rejects null values.
                  String key = (String)enumerator.nextElement();
                  System.out.println(">> " + key + ":" +
                                              theStorageEntries.get(key).toString());
               }

            }

}
