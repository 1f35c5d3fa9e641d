/*
 * Base for IM requests that are given as JSON. fromType maps a command type to a request subclass
 * and deserializes the JSON into it with a shared Gson instance that the static block configures.
 * wrap then pairs the request id with the ImCommand that the subclass builds from the session id
 * and the text the caller passes. requestId and sessionId are marked @Expose and stay 0 when the
 * JSON omits them.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.proto.common.commands.ImCommandWrapper;
import com.google.gson.jpush.Gson;
import com.google.gson.jpush.GsonBuilder;

public abstract class ImPayload
{
  /**
   * Created once in the static block and shared by all subclasses.
   */
  protected static Gson gson;
  @com.google.gson.jpush.annotations.Expose
  protected long requestId = 0L;
  @com.google.gson.jpush.annotations.Expose
  protected long sessionId = 0L;
  
  private static final String logPrefix;
  
  // XOR-decodes the log prefix
  static
  {
    // Decodes logPrefix by XORing each char with one of five keys chosen by position mod 5.
    int pos = 0;
    char[] chars = "".toCharArray();
    int length = chars.length;
    if (length <= 1 || length > pos)
    {
      decode: while (true)
      {
        int keyIndex = pos;
        while (true)
        {
          char ch = chars[pos];
          int key;
          switch (keyIndex % 5)
          {
          case 0: 
            key = 44;
            break;
          case 1: 
            key = 75;
            break;
          case 2: 
            key = 48;
            break;
          case 3: 
            key = 20;
            break;
          default: 
            key = 18;
          }
          chars[pos] = (char)(key ^ ch);
          pos = keyIndex + 1;
          if (length != 0)
          {
            if (length > pos) {
              break;
            }
            break decode;
          }
          keyIndex = pos;
          pos = length;
        }
      }
    }
    logPrefix = new String(chars).intern();
    // The Gson instance is built during class initialization, so it exists before fromType can
    // first run.
    GsonBuilder builder = new GsonBuilder();
    builder.a();
    gson = builder.b();
  }
  
  /**
   * Types 1 to 4, 8 to 12, 18 and 19 map to a request class; types 5, 6, 7 and any other value
   * print the prefix and type and return null instead of parsing.
   */
  public static ImPayload fromType(String json, int type)
  {
    Class payloadClass;
    switch (type)
    {
    case 5: 
    case 6: 
    case 7: 
    default: 
      System.out.println(logPrefix + type);
      return null;
    case 1: 
      payloadClass = Cmd1Request.class;
      break;
    case 2: 
      payloadClass = Cmd2Request.class;
      break;
    case 3: 
      payloadClass = Cmd3Request.class;
      break;
    case 4: 
      payloadClass = Cmd4Request.class;
      break;
    case 8: 
      payloadClass = Cmd8Request.class;
      break;
    case 9: 
      payloadClass = Cmd9Request.class;
      break;
    case 10: 
      payloadClass = Cmd10Request.class;
      break;
    case 11: 
      payloadClass = Cmd11Request.class;
      break;
    case 12: 
      payloadClass = Cmd12Request.class;
      break;
    case 18: 
      payloadClass = Cmd18Request.class;
      break;
    case 19: 
      payloadClass = Cmd19Request.class;
    }
    return (ImPayload)gson.fromJson(json, payloadClass);
  }
  
  /**
   * The request id goes to the wrapper, while the session id and text go into the command that
   * build makes.
   */
  public final ImCommandWrapper wrap(String text)
  {
    return new ImCommandWrapper(this.requestId, build(this.sessionId, text));
  }
  
  /**
   * Each subclass turns its fields into an ImCommand of its own type.
   */
  abstract ImCommand build(long sessionId, String text);
}
