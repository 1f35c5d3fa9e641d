/*
 * Reacts to the server's replies to IM commands. handleResponse casts the command to
 * ImCommandResponse and switches on the type of the inner ImCommand: types 1 and 2 switch ImState
 * on or off, while types 13 and 14 rebuild the payload and post an ImCommandWrapper to the handler
 * with message codes 7501 and 7502. After the switch, PermissionChecker.check gets the raw data
 * whenever an inner command exists. A missing inner command only logs an error.
 */
package cn.jpush.proto.common.imcommands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.ImState;
import cn.jpush.android.helpers.ImHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PermissionChecker;
import cn.jpush.im.proto.Cmd13Message;
import cn.jpush.im.proto.Cmd14Item;
import cn.jpush.im.proto.Cmd14Message;
import cn.jpush.im.proto.Cmd14MessageBuilder;
import cn.jpush.im.proto.ResponseInfo;
import cn.jpush.proto.common.commands.Command;
import cn.jpush.proto.common.commands.ImCommandResponse;
import cn.jpush.proto.common.commands.ImCommandWrapper;

public final class ImResponseHandler
{
  private static final String[] strings;

  // XOR-decodes the string table
  static
  {
    // Fills nine slots in the same way as the ImCommand table: step -1 fills slot 0, and step 7
    // fills slot 8 and publishes the array.
    String[] decoded = new String[9];
    int slot = 0;
    String encoded = "";
    int step = -1;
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
            switch (keyIndex % 5)
            {
            case 0: 
              key = 105;
              break;
            case 1: 
              key = 13;
              break;
            case 2: 
              key = 26;
              break;
            case 3: 
              key = 115;
              break;
            default: 
              key = 96;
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
   * The command must be an ImCommandResponse, or the cast throws ClassCastException.
   */
  public static void handleResponse(Context context, Handler handler, Command command, byte[] data)
  {
    ImCommandResponse response = (ImCommandResponse)command;
    ImCommand imCommand = response.getImCommand();
    if (imCommand != null)
    {
      int type = imCommand.getType();
      long requestId = response.getHead().getRequestId();

      Logger.log(strings[2], new StringBuilder(strings[6]).append(type).append(strings[4]).append(requestId).toString());
      switch (type)
      {
      case 1: 
        {
          ResponseInfo info = imCommand.extra;
          // The enabled state changes only when a ResponseInfo is present with code 0; any other
          // code leaves it as it was.
          if ((info != null) && (info.getCode() == 0)) {
            ImState.setEnabled(true);
          }
          break;
        }
      case 2: 
        Logger.debug();
        // A type 2 reply disables the state and then resets the helper with the given context.
        ImState.setEnabled(false);
        ImHelper.reset(context);
        break;
      case 13: 
        {
          Cmd13Message message = (Cmd13Message)imCommand.payload;
          new StringBuilder(strings[5]).append(requestId).append(strings[3]).append(message.getFirst());
          Logger.debug();
          // The fresh message copies only the first four fields, so any other field set on the
          // received message is not carried into the new payload.
          imCommand.payload = Cmd13Message.newBuilder().setFirst(message.getFirst()).setSecond(message.getSecond()).setThird(message.getThird()).setFourth(message.getFourth()).build();
          // The wrapper travels as the message's obj, and sendToTarget delivers it on the
          // handler's thread.
          Message.obtain(handler, 7501, new ImCommandWrapper(requestId, imCommand)).sendToTarget();
          break;
        }
      case 14: 
        handleBatch(handler, requestId, imCommand);
        break;
      default: 
        break;
      }
      // Runs for every type, including those the switch ignores.
      PermissionChecker.check(context, strings[8], strings[7], data);
    }
    else
    {
      Logger.error();
    }
  }

  /**
   * Rebuilds the batch item by item in the original order, copying the four fields of each item;
   * an empty list still posts an empty Cmd14Message.
   */
  private static void handleBatch(Handler handler, long requestId, ImCommand command)
  {
    new StringBuilder(strings[0]).append(requestId);
    Logger.debug();
    Cmd14Message message = (Cmd14Message)command.payload;
    Cmd14MessageBuilder builder = Cmd14Message.newBuilder();
    for (Cmd14Item item : message.getItemsList())
    {
      new StringBuilder(strings[1]).append(item.getThird());
      Logger.verbose();
      builder.addItems(Cmd14Item.newBuilder().setThird(item.getThird()).setFourth(item.getFourth()).setFirst(item.getFirst()).setSecond(item.getSecond()).build());
    }
    // Replaces the payload on the shared command object, so anything else holding this ImCommand
    // sees the rebuilt message.
    command.payload = builder.build();
    Message.obtain(handler, 7502, new ImCommandWrapper(requestId, command)).sendToTarget();
  }
}
