/*
 * Holds one IM protocol packet in decoded form: a numeric command type, flags, a message id,
 * optional text, an optional ResponseInfo and a payload that depends on the type. The byte-array
 * constructor parses a Packet and picks the body field that matches the head's type. toProto goes
 * the other way: it builds a head and a body and puts the payload into the body field chosen by
 * the same type. On both paths the type ties the payload's protobuf class to one body slot, so the
 * two must agree. Log and toString text comes from the string table filled once in the static
 * block.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Cmd10Message;
import cn.jpush.im.proto.Cmd11Message;
import cn.jpush.im.proto.Cmd12Message;
import cn.jpush.im.proto.Cmd13Message;
import cn.jpush.im.proto.Cmd14Message;
import cn.jpush.im.proto.Cmd15Message;
import cn.jpush.im.proto.Cmd16Message;
import cn.jpush.im.proto.Cmd18Message;
import cn.jpush.im.proto.Cmd19Message;
import cn.jpush.im.proto.Cmd1Message;
import cn.jpush.im.proto.Cmd2Message;
import cn.jpush.im.proto.Cmd3Message;
import cn.jpush.im.proto.Cmd4Message;
import cn.jpush.im.proto.Cmd5Message;
import cn.jpush.im.proto.Cmd6Message;
import cn.jpush.im.proto.Cmd7Message;
import cn.jpush.im.proto.Cmd8Message;
import cn.jpush.im.proto.Cmd9Message;
import cn.jpush.im.proto.Packet;
import cn.jpush.im.proto.PacketBody;
import cn.jpush.im.proto.PacketBodyBuilder;
import cn.jpush.im.proto.PacketBuilder;
import cn.jpush.im.proto.PacketHead;
import cn.jpush.im.proto.PacketHeadBuilder;
import cn.jpush.im.proto.ResponseInfo;
import cn.jpush.proto.common.utils.ConsoleLogger;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

public final class ImCommand
{
  /**
   * Outgoing commands built by the first constructor get 1; parsed commands copy the head's flags.
   */
  int flags;
  String label;
  /**
   * Protobuf message whose class must match type, e.g. type 13 holds a Cmd13Message; it is null
   * for types that have no body field.
   */
  Object payload;
  long msgId;
  /**
   * Both constructors start this at -1, and toString prints index and label only once it is zero
   * or more.
   */
  int index;
  int type;
  /**
   * Set only by the parsing constructor; toProto copies it into the body when it is non-null.
   */
  ResponseInfo extra;
  String text;

  /**
   * Ten entries, indexed 0 to 9, used for logging and by toString.
   */
  private static final String[] strings;
  
  // XOR-decodes the string table
  static
  {
    String[] decoded = new String[10];
    int slot = 0;
    String encoded = "";
    int step = -1;
    // Each pass decodes one string into chars, then the switch on step stores it in decoded[slot]
    // and moves slot and step on: step -1 fills slot 0, step 0 fills slot 1, and so on, until step
    // 8 fills slot 9 and publishes the array.
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int pending;
      if (length > 1) {
        pending = 0;
      } else {
        pending = 1;
      }
      decode: while (true)
      {
        if (pending != 0)
        {
          int keyIndex = pos;
          char[] target = chars;
          while (true)
          {
            char ch = target[pos];
            int key;
            // The key cycles through five values by position mod 5, and each char is XORed with
            // the key for its position.
            switch (keyIndex % 5)
            {
            case 0: 
              key = 109;
              break;
            case 1: 
              key = 15;
              break;
            case 2: 
              key = 4;
              break;
            case 3: 
              key = 59;
              break;
            default: 
              key = 67;
            }
            target[pos] = (char)(key ^ ch);
            pos = keyIndex + 1;
            if (length != 0)
            {
              pending = 0;
              continue decode;
            }
            target = chars;
            keyIndex = pos;
            pos = length;
          }
        }
        if (length <= pos) {
          break;
        }
        pending = 1;
      }
      String value = new String(chars).intern();
      switch (step)
      {
      case 0: 
        decoded[slot] = value;
        slot = 2;
        encoded = "";
        step = 1;
        continue;
      case 1: 
        decoded[slot] = value;
        slot = 3;
        encoded = "";
        step = 2;
        continue;
      case 2: 
        decoded[slot] = value;
        slot = 4;
        encoded = "";
        step = 3;
        continue;
      case 3: 
        decoded[slot] = value;
        slot = 5;
        encoded = "";
        step = 4;
        continue;
      case 4: 
        decoded[slot] = value;
        slot = 6;
        encoded = "";
        step = 5;
        continue;
      case 5: 
        decoded[slot] = value;
        slot = 7;
        encoded = "";
        step = 6;
        continue;
      case 6: 
        decoded[slot] = value;
        slot = 8;
        encoded = "";
        step = 7;
        continue;
      case 7: 
        decoded[slot] = value;
        slot = 9;
        encoded = "";
        step = 8;
        continue;
      case 8: 
        decoded[slot] = value;
        strings = decoded;
        break;
      default: 
        decoded[slot] = value;
        slot = 1;
        encoded = "";
        step = 0;
        continue;
      }
      break;
    }
  }
  
  /**
   * Builds an outgoing command; the second int is never read, and extra stays null, so toProto
   * sends no ResponseInfo for it.
   */
  public ImCommand(int type, int ignored, long msgId, String text, Object payload)
  {
    this.index = -1;this.type = type;this.flags = 1;
    this.msgId = msgId;
    this.text = text;
    this.payload = payload;
  }
  
  /**
   * Throws InvalidProtocolBufferException when data is not a valid Packet; nothing is assigned
   * before parseFrom except index.
   */
  public ImCommand(byte[] data)
    throws InvalidProtocolBufferException
  {
    this.index = -1;

    Packet packet = Packet.parseFrom(data);
    PacketHead head = packet.getHead();
    PacketBody body = packet.getBody();
    this.type = head.getType();
    this.flags = head.getFlags();
    this.msgId = head.getMsgId();
    // Text is left null when the head reports no text bytes.
    if (head.getTextBytes() != null) {
      this.text = head.getTextBytes().b();
    }
    this.extra = body.getResponseInfo();
    // Type selects the body field that becomes payload; type 17 and any type not listed fall into
    // the default branch, which prints a message with the type and leaves payload null.
    switch (this.type)
    {
    case 1: 
      this.payload = body.getCmd1();
      break;
    case 2: 
      this.payload = body.getCmd2();
      break;
    case 3: 
      this.payload = body.getCmd3();
      break;
    case 4: 
      this.payload = body.getCmd4();
      break;
    case 5: 
      this.payload = body.getCmd5();
      break;
    case 6: 
      this.payload = body.getCmd6();
      break;
    case 7: 
      this.payload = body.getCmd7();
      break;
    case 9: 
      this.payload = body.getCmd9();
      break;
    case 8: 
      this.payload = body.getCmd8();
      break;
    case 10: 
      this.payload = body.getCmd10();
      break;
    case 11: 
      this.payload = body.getCmd11();
      break;
    case 12: 
      this.payload = body.getCmd12();
      break;
    case 13: 
      this.payload = body.getCmd13();
      break;
    case 14: 
      this.payload = body.getCmd14();
      break;
    case 15: 
      this.payload = body.getCmd15();
      break;
    case 16: 
      this.payload = body.getCmd16();
      break;
    case 17: 
    default: 
      {
        String message = new StringBuilder(strings[8]).append(this.type).toString();
        System.out.println(strings[7] + message);
        this.payload = null;
        break;
      }
    // These cases still match directly by value, even though they come after default in the
    // source.
    case 18: 
      this.payload = body.getCmd18();
      break;
    case 19: 
      this.payload = body.getCmd19();
    }
  }
  
  /**
   * Head fields are always set, text only when it is not blank, and ResponseInfo and payload only
   * when non-null.
   */
  public final Packet toProto()
  {
    PacketHeadBuilder headBuilder = PacketHead.newBuilder();
    headBuilder.setType(this.type);
    headBuilder.setFlags(this.flags);
    headBuilder.setMsgId(this.msgId);
    // Text that trims to nothing is left out, e.g. "  " produces a head with no text, while "a "
    // is copied untrimmed as UTF-8.
    if ((this.text != null) && (!"".equalsIgnoreCase(this.text.trim()))) {
      headBuilder.setText(ByteString.copyFromUtf8(this.text));
    }
    PacketBuilder packetBuilder = Packet.newBuilder();
    packetBuilder.setHead(headBuilder.build());
    int type = this.type;
    Object payload = this.payload;
    ResponseInfo extra = this.extra;
    PacketBodyBuilder bodyBuilder = PacketBody.newBuilder();
    if (extra != null) {
      bodyBuilder.setResponseInfo(this.extra);
    }
    // With a null payload the body carries at most the ResponseInfo.
    if (payload != null) {
      switch (type)
      {
      // Types without a body setter, such as 17, are logged together with the type, and their
      // payload is dropped.
      default: 
        ConsoleLogger.logInfo(strings[9] + type);
        break;
      case 1: 
        // Each cast throws ClassCastException when payload is not the class that belongs to type.
        bodyBuilder.setCmd1((Cmd1Message)payload);
        break;
      case 19: 
        bodyBuilder.setCmd19((Cmd19Message)payload);
        break;
      case 18: 
        bodyBuilder.setCmd18((Cmd18Message)payload);
        break;
      case 16: 
        bodyBuilder.setCmd16((Cmd16Message)payload);
        break;
      case 15: 
        bodyBuilder.setCmd15((Cmd15Message)payload);
        break;
      case 14: 
        bodyBuilder.setCmd14((Cmd14Message)payload);
        break;
      case 13: 
        bodyBuilder.setCmd13((Cmd13Message)payload);
        break;
      case 12: 
        bodyBuilder.setCmd12((Cmd12Message)payload);
        break;
      case 11: 
        bodyBuilder.setCmd11((Cmd11Message)payload);
        break;
      case 10: 
        bodyBuilder.setCmd10((Cmd10Message)payload);
        break;
      case 9: 
        bodyBuilder.setCmd9((Cmd9Message)payload);
        break;
      case 8: 
        bodyBuilder.setCmd8((Cmd8Message)payload);
        break;
      case 7: 
        bodyBuilder.setCmd7((Cmd7Message)payload);
        break;
      case 6: 
        bodyBuilder.setCmd6((Cmd6Message)payload);
        break;
      case 5: 
        bodyBuilder.setCmd5((Cmd5Message)payload);
        break;
      case 4: 
        bodyBuilder.setCmd4((Cmd4Message)payload);
        break;
      case 3: 
        bodyBuilder.setCmd3((Cmd3Message)payload);
        break;
      case 2: 
        bodyBuilder.setCmd2((Cmd2Message)payload);
      }
    }
    packetBuilder.setBody(bodyBuilder.build());
    return packetBuilder.build();
  }
  
  public final int getType()
  {
    return this.type;
  }
  
  /**
   * Appends type, flags, msgId and text, each after a label from the table; a null text appears as
   * "null".
   */
  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder(strings[6]);
    builder.append(this.type);
    builder.append(strings[0]);
    builder.append(this.flags);
    builder.append(strings[5]);
    builder.append(this.msgId);
    builder.append(strings[4]);
    builder.append(this.text);
    String part = "";
    if (this.index >= 0)
    {
      part = new StringBuilder(strings[3]).append(this.index).toString();
    }
    builder.append(part);
    part = "";
    // Label is printed only alongside a non-negative index; a label with index -1 is omitted.
    if ((this.index >= 0) && (this.label != null))
    {
      part = new StringBuilder(strings[2]).append(this.label).toString();
    }
    builder.append(part);
    part = "";
    if (this.payload != null)
    {
      part = new StringBuilder(strings[1]).append(this.payload.toString()).toString();
    }
    builder.append(part);
    return builder.toString();
  }
}
