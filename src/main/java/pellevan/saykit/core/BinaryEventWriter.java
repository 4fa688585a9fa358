/*
 * Serializes an AnalyticsEventModel into an okio Buffer in a compact binary layout. The layout
 * starts with a fixed 19-byte header: 4 bytes of seconds, 1 byte of timezone and 14 zero bytes.
 * Numbers follow as size-tagged integers, ids as tagged UUID records and text as length-prefixed
 * UTF-8. The field order in write is the record format, so any reordering changes the output for
 * every reader.
 */
package pellevan.saykit.core;

import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import okio.Buffer;

import java.util.concurrent.TimeUnit;

public final class BinaryEventWriter implements EventWriter {
   /**
    * Packs each pair of hex digits into one byte and skips dashes, so "ab-cd" becomes 0xAB 0xCD. A
    * trailing unpaired digit is never written, and digitToInt throws on a non-hex character.
    */
   public static final void writeHexBytes(Buffer sink, String value) {
      Integer pending = null;
      int length = value.length();

      for(int index = 0; index < length; ++index) {
         char ch = value.charAt(index);
         if (ch != '-') {
            int digit = CharsKt.digitToInt(ch, 16);
            if (pending == null) {
               pending = digit;
            } else {
               sink.writeByte(pending << 4 | digit);
               pending = null;
            }
         }
      }

   }

   /**
    * Null and empty strings both encode as a single zero length. The length counts UTF-8 bytes
    * rather than characters, so "é" writes 02 01 followed by two bytes.
    */
   public static void writeString(Buffer sink, String value) {
      if (value != null && value.length() != 0) {
         byte[] bytes = value.getBytes(Charsets.UTF_8);
         writeVarInt(sink, bytes.length);
         sink.write(bytes);
      } else {
         writeVarInt(sink, 0);
      }

   }

   /**
    * The tag byte is twice the payload width: 0 for zero, 2, 4, 8 or 16 for 1, 2, 4 or 8 bytes.
    * The sign is dropped, so -5 and 5 both give 02 05, and 300 gives 04 01 2C.
    */
   public final void writeVarLong(Buffer sink, long value) {
      long abs = Math.abs(value);
      if (abs == 0L) {
         sink.writeByte(0);
      } else if (abs <= 255L) {
         sink.writeByte(2);
         sink.writeByte((int)abs);
      } else if (abs <= 65535L) {
         sink.writeByte(4);
         sink.writeShort((int)abs);
      } else if (abs <= 4294967295L) {
         sink.writeByte(8);
         sink.writeInt((int)abs);
      } else {
         sink.writeByte(16);
         sink.writeLong(abs);
      }

   }

   /**
    * Tag 255 marks null or empty, and tags 0 and 1 mark the two literal strings checked first.
    * Tags 2 to 5 mark single-case hex UUIDs: lowercase dashed, lowercase undashed, uppercase
    * dashed and uppercase undashed. Tag 254 marks any other text, which is followed by the plain
    * string.
    */
   public static void writeUuid(Buffer sink, String value) {
      if (value != null && value.length() != 0) {
         UuidFormat format;
         classify: {
            if (StringsKt.equals(value, "0000-0000", true)) {
               format = UuidFormat.ShortZeros;
            } else if (StringsKt.equals(value, "00000000-0000-0000-0000-000000000000", true)) {
               format = UuidFormat.LongZeros;
            } else {
               int length = value.length();
               boolean dashed;
               // Only the 36-character dashed form and the 32-character undashed form are
               // candidates. Any other length goes to the string fallback.
               if (length == 36) {
                  dashed = true;
               } else {
                  dashed = false;
               }

               invalid: {
                  if (dashed || length == 32) {
                     boolean hasUppercase = false;
                     boolean hasLowercase = false;
                     for (int index = 0; index < length; index++) {
                        char ch = value.charAt(index);
                        // In the dashed form, dashes must sit exactly at indexes 8, 13, 18 and 23.
                        // A dash anywhere else fails the hex-letter checks below.
                        if (dashed && (index == 8 || index == 13 || index == 18 || index == 23)) {
                           if (ch != '-') {
                              break invalid;
                           }
                        } else if (!Character.isDigit(ch)) {
                           // Digits set neither case flag, so an all-digit UUID is classed as
                           // lowercase.
                           if ('a' <= ch && ch < 'g') {
                              hasLowercase = true;
                           } else {
                              if ('A' > ch || ch >= 'G') {
                                 break invalid;
                              }

                              hasUppercase = true;
                           }
                        }
                     }

                     // Mixed-case values are written as plain strings
                     if (!hasUppercase || !hasLowercase) {
                        if (dashed) {
                           if (hasUppercase) {
                              format = UuidFormat.UppercaseDash;
                              break classify;
                           }

                           format = UuidFormat.LowercaseDash;
                           break classify;
                        }

                        if (hasUppercase) {
                           format = UuidFormat.UppercaseNoDash;
                           break classify;
                        }

                        format = UuidFormat.LowercaseNoDash;
                        break classify;
                     }
                  }
               }

               // This is reached for a bad length, a misplaced dash, a non-hex character or mixed
               // case.
               format = null;
            }
         }

         // Hex records are zero-padded so that they take as many bytes as the source string has characters
         if (format != null) {
            switch (format) {
            case ShortZeros:
               sink.writeByte(0);
               return;
            case LongZeros:
               sink.writeByte(1);
               return;
            case LowercaseDash:
               sink.writeByte(2);
               for (int index = 0; index < 19; ++index) {
                  sink.writeByte(0);
               }

               writeHexBytes(sink, value);
               return;
            case LowercaseNoDash:
               sink.writeByte(3);
               for (int index = 0; index < 15; ++index) {
                  sink.writeByte(0);
               }

               writeHexBytes(sink, value);
               return;
            case UppercaseDash:
               sink.writeByte(4);
               for (int index = 0; index < 19; ++index) {
                  sink.writeByte(0);
               }

               writeHexBytes(sink, value);
               return;
            case UppercaseNoDash:
               sink.writeByte(5);
               for (int index = 0; index < 15; ++index) {
                  sink.writeByte(0);
               }

               writeHexBytes(sink, value);
               return;
            default:
               break;
            }
         }

         // Tag 254 is followed by the usual length-prefixed UTF-8 text.
         sink.writeByte(254);
         writeString(sink, value);
         return;
      }

      sink.writeByte(255);
   }

   /**
    * Uses the same tags as writeVarLong but at most 4 payload bytes, for example 70000 gives 08 00
    * 01 11 70.
    */
   public static void writeVarInt(Buffer sink, int value) {
      int abs = Math.abs(value);
      if (abs == 0) {
         sink.writeByte(0);
      } else if (abs <= 255) {
         sink.writeByte(2);
         sink.writeByte(abs);
      } else if (abs <= 65535) {
         sink.writeByte(4);
         sink.writeShort(abs);
      } else {
         sink.writeByte(8);
         sink.writeInt(abs);
      }

   }

   public void write(Buffer sink, AnalyticsEventModel event) {
      // Milliseconds are truncated to whole seconds and stored as a 4-byte int.
      sink.writeInt((int)(event.getTimeMillis() / 1000L));
      long offset = event.getTimezoneOffsetMillis();
      // The offset is counted in quarter hours. For +5:30, 19,800,000 ms / 900,000 gives 22, and
      // -3:00 gives -12, which is written as 112.
      int quarters = (int)(offset / TimeUnit.MINUTES.toMillis(15));
      // Negative offsets are stored as 100 plus their absolute value
      sink.writeByte(quarters < 0 ? Math.abs(quarters) + 100 : quarters);

      // These 14 zero bytes are always written here, which keeps the sequence number at byte
      // offset 19.
      for(int index = 0; index < 14; ++index) {
         sink.writeByte(0);
      }

      writeVarInt(sink, event.getSequence());
      writeVarLong(sink, event.getParam1());
      writeVarLong(sink, event.getParam2());
      writeVarLong(sink, event.getParam3());
      writeVarInt(sink, event.getLevel());
      writeVarLong(sink, event.getCurrencySoft());
      writeVarLong(sink, event.getCurrencyHard());
      writeVarInt(sink, event.getPtime());
      writeVarInt(sink, event.getSaykit());
      writeUuid(sink, event.getAppSession());
      writeUuid(sink, event.getDeviceId());
      writeUuid(sink, event.getIdfa());
      writeString(sink, event.getDeviceName());
      writeString(sink, event.getDeviceOs());
      writeString(sink, event.getVersion());
      writeString(sink, event.getSession());
      writeString(sink, event.getEvent());
      writeString(sink, event.getTag());
      writeString(sink, event.getExtra());
      writeString(sink, event.getExtra2());
      // Context is cut to its first 1000 characters, and null is written as length 0.
      String data = event.getContext();
      if (data != null) {
         data = StringsKt.take(data, 1000);
      } else {
         data = null;
      }

      writeString(sink, data);
   }
}
