package com.rallebex.shell;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small wrapper around "service" shell command
 */
public class ServiceShell
{
  private static final String su = "su";

  private static final String cmdService = "service";
  private static final String cmdServiceList = cmdService + " list";

  private static final String className = ServiceShell.class.getName();

  /**
   * Lists all services in OS
   *
   * @return pairs of service name and interface name, {@code null} if retrieving the services fails
   */
  public static List listServices() {
    // Keeps only lines shaped "<number> <name>: [<interface>]", e.g. "5 foo: [a.b.IFoo]" gives the
    // pair ("foo", "a.b.IFoo"); the brackets may be empty.
    Pattern p = Pattern.compile("^[0-9]+\\s+([a-zA-Z0-9_\\-\\.]+): \\[(.*)\\]$");
    List result = null;

    // Runs as root; first is null when the shell could not be started.
    List<String> lines = (List<String>) runShell(cmdServiceList, true).first;
    if ((lines != null) && !lines.isEmpty()) {
      // Null only when there was no output; non-matching lines are skipped, so an empty list is
      // possible.
      result = new ArrayList(lines.size() - 1);
      for (String line : lines) {
        Matcher m = p.matcher(line);
        if (m.find()) {
          result.add(new Pair(m.group(1), m.group(2)));
        }
      }
    }

    return result;
  }

  /**
   * Gets transaction code by reflection (using class and name of the wanted service)
   *
   * @param className name of the Java class to search for the wanted method code
   * @param methodName name of the wanted method
   * @return -1 when method code not found
   */
  public static int getTransactionCode(String className, String methodName) {
    // Looks through the member classes of className for a field named "TRANSACTION_" + methodName;
    // the first match wins, and -1 covers a missing class, a missing field and an unreadable
    // value.
    int result = -1;

    try {
      Class cls = Class.forName(className);
      for (Class cls2 : cls.getDeclaredClasses()) {
        for (Field field : cls2.getDeclaredFields()) {
          String fieldName = field.getName();
          if (fieldName != null) {
            if (fieldName.equals("TRANSACTION_" + methodName)) {
              try {
                field.setAccessible(true);
                return field.getInt(field);
              } catch (IllegalAccessException e) {
                return result;
              } catch (IllegalArgumentException e) {
                return result;
              }
            }
          }
        }
      }
    } catch (ClassNotFoundException e) {
    }

    return result;
  }

  /**
   * Calls the service call shell command using the specific method name and parameters
   * <p/>
   * <p>Attention: May apply changes :-)</p>
   *
   * @param serviceName name of service, see method {@link #listServices()}
   * @param methodName name of method of the specific service, see
   *            {@link #getTransactionCode(String, String)}
   * @param asRoot {@code true} to execute using su, {@code false} to execute using sh
   * @param params tokens to be sent to "service" shell command, with appropriate data types (at the moment: only Integers and
   *            Strings are supported)
   * @return shell output (all lines as List) and exit code from shell command
   *         (null output and exit code -2 when the services could not be listed, -3 when methodName could not be
   *         resolved to a known command, -4 when the service was not found)
   */
  public static Pair callService(String serviceName, String methodName, boolean asRoot, Object... params) {
    int methodCode = -1;
    boolean serviceFound = false;

    // The interface name from the service list is used as a class name, so it must be loadable in
    // this process to yield a code.
    List lserv = listServices();
    if (lserv != null) {
      Iterator iter = lserv.iterator();
      while (iter.hasNext()) {
        Pair serv = (Pair) iter.next();
        if (serviceName.equals(serv.first)) {
          serviceFound = true;
          methodCode = getTransactionCode((String) serv.second, methodName);
          break;
        }
      }
    }
    else {
      // Can't list services - that's worse than services not found!
      // Indicate this using a different exit code.
      return new Pair(null, -2);
    }

    // -2 list failed, -3 service known but method code not found, -4 service name not listed.
    return (methodCode != -1) ? callServiceByCode(serviceName, methodCode, asRoot, params)
        : (serviceFound ? new Pair(null, -3) : new Pair(null, -4));
  }

  /**
   * Calls the service call shell command using the specific method code and parameters
   * <p/>
   * <p>Attention: May apply changes :-)</p>
   *
   * @param serviceName name of service, see method {@link #listServices()}
   * @param methodCode method code for specific service, see getTransactionCode
   * @param asRoot {@code true} to execute using su, {@code false} to execute using sh
   * @param params tokens to be sent to "service" shell command, with appropriate data types (at the moment: only Integers and
   *            Strings are supported)
   * @return shell output (all lines as List) and exit code from shell command
   */
  public static Pair callServiceByCode(String serviceName, int methodCode, boolean asRoot, Object... params) {
    StringBuilder cmdLine = new StringBuilder();
    // Builds e.g. "service call foo 3 i32 7 s16 'text'"; only Integer and String params add typed
    // tokens, and null params are skipped.
    cmdLine.append(cmdService)
          .append(" ")
          .append("call")
          .append(" ")
          .append(serviceName)
          .append(" ")
          .append(methodCode);
    for (Object param : params) {
      if (param != null) {
        cmdLine.append(" ");
        if (param instanceof Integer) {
          cmdLine.append("i32").append(" ").append(param);
        }
        else if (param instanceof String) {
          // Escape single quote
          cmdLine.append("s16").append(" ").append("'").append(((String) param).replace("'", "'\\''")).append("'");
        }
      }
    }

    return runShell(cmdLine.toString(), asRoot);
  }

  /**
   * Executes the specific command on the shell with either root or user permission
   *
   * @param cmd shell command to execute with sh or su
   * @param asRoot {@code true} to execute using su, {@code false} to execute using sh
   * @return shell output (all lines as List, {@code null} if the process could not be started) and exit code
   *         from shell command (-1 if the command failed)
   * @see #callServiceByCode(String, int, boolean, Object[])
   */
  private static Pair runShell(String cmd, boolean asRoot) {
    // Stays -1 if starting, writing, reading or waiting throws; lines then holds whatever was read
    // so far, or null if exec failed.
    int result = -1;
    ArrayList lines = null;
    Process p = null;
    try {
      // Create process and couple shell streams
      String[] cmdUser;
      if (asRoot) {
        // selinuxEnforcing is computed once when the class is initialised.
        if (selinuxEnforcing) {
          // With SELinux enforcing, su is run with an explicit security context
          cmdUser = new String[]{ su, "-cn", "u:r:system_app:s0" };
        }
        else {
          cmdUser = new String[]{ su };
        }
      }
      else {
        cmdUser = new String[]{ "sh" };
      }
      p = Runtime.getRuntime().exec(cmdUser);
      DataOutputStream outStream = new DataOutputStream(p.getOutputStream());
      // The command goes through stdin; without "exit" the shell would wait for more input and
      // readLine would never reach end of stream.
      outStream.writeBytes(cmd + " ; exit\n");
      outStream.flush();

      // Collect shell output
      BufferedReader inStream = new BufferedReader(new InputStreamReader(p.getInputStream()));
      lines = new ArrayList(10);
      String line;
      while ((line = inStream.readLine()) != null) {
        lines.add(line);
      }

      // Wait for process completion and close streams; the process is killed below on every path
      // to avoid garbage and permission errors
      p.waitFor();
      outStream.close();
      result = p.exitValue();
    }
    catch (IOException ignored) {
      // TODO Log
    }
    catch (InterruptedException ignored) {
      // TODO Log
    }
    finally {
      if (p != null) {
        p.destroy();
      }
    }

    return new Pair(lines, result);
  }

  /**
   * Parses the shell output of "service call" command which is returned in HEX
   *
   * @param hexLines list of lines, at the moment including surrounding quotes and status info
   *            ("Result: Parcel..."), returned by "service call" command
   * @return all lines merged to a single byte buffer with big endian order, {@code null} if parsing failed
   * @see #callService(String, String, boolean, Object[])
   */
  public static ByteBuffer parseHexOutput(List hexLines) {
    final char dataStart = '(';
    final char byteSeparRight = ' ';
    final char strStartLeft = ':';
    final char strEnd = '\'';
    ByteBuffer result = null;

    String[] lines = (String[]) hexLines.toArray(new String[hexLines.size()]);
    if (lines.length > 0) {
      StringBuilder sb = new StringBuilder();
      // The status prefix up to '(' is dropped; with no '(' indexOf gives -1 and the whole line is
      // kept.
      lines[0] = lines[0].substring(lines[0].indexOf(dataStart) + 1);

      for (int i = 0; i < lines.length; i++) {
        // Each line is reduced to the hex between an optional "offset:" prefix and the quoted text
        // dump, e.g. "0x10: 0000002a '*...'" becomes "0000002a"; a colon inside the text dump is
        // no prefix. Empty lines add nothing, any other unquoted line makes the result null.
        int strStart = lines[i].indexOf(strStartLeft);
        if ((strStart != -1) && (strStart < lines[i].indexOf(strEnd))) {
          // Hex data between the offset prefix and the text dump
          lines[i] = lines[i].substring((1 + strStart), lines[i].indexOf(strEnd));
        }
        else if (lines[i].indexOf(strEnd) != -1) {
          // No offset prefix: hex data before the text dump
          lines[i] = lines[i].substring(0, lines[i].indexOf(strEnd));
        }
        else if (!TextUtils.isEmpty(lines[i])) {
          // Unexpected line format
          return result;
        }

        lines[i] = lines[i].replace(String.valueOf(byteSeparRight), "");
        sb.append(lines[i]);
      }

      String hex = sb.toString();
      // Two hex digits per byte, e.g. "0a1f" gives {0x0a, 0x1f}; an odd trailing digit is dropped.
      byte[] bytes = new byte[hex.length() / 2];
      for (int i = 0; i < (hex.length() / 2); i++) {
        bytes[i] = (byte) ((Character.digit(hex.charAt((i * 2)), 16) << 4) +
                          Character.digit(hex.charAt((i * 2) + 1), 16));
      }
      result = ByteBuffer.wrap(bytes);
      // Words are read back in the order they were printed.
      result.order(ByteOrder.BIG_ENDIAN);
    }

    return result;
  }

  /**
   * Evaluated during class initialisation, so loading the class reads the sysfs file.
   */
  private static final boolean selinuxEnforcing = checkSelinuxEnforcing();

  public static boolean checkSelinuxEnforcing() {
    File selinuxFile = new File("/sys/fs/selinux/enforce");
    if (selinuxFile.exists()) {
      try {
        InputStream in = new FileInputStream(selinuxFile);
        try {
          // A first byte of '1' means enforcing; any other byte, or -1 for an empty file, means
          // not enforcing.
          return in.read() == '1';
        }
        catch (IOException e) {
          e.printStackTrace();
        }
        finally {
          try {
            in.close();
          }
          catch (IOException ignored) {
          }
        }
      }
      catch (FileNotFoundException e) {
        // Fall back to the API level check below
      }
    }

    // Used when the enforce file is missing or unreadable: API 19 and up is assumed enforcing.
    return (Build.VERSION.SDK_INT >= 19);
  }
  
  public static int extractHighByte(int data) {
    // For positive data with bits 8-15 set returns those bits, e.g. 0x1234 gives 0x12; otherwise
    // returns data unchanged, e.g. 0x7f gives 0x7f and -1 stays -1.
    return ((data > 0) && (((data & 0xff00) >> 8) != 0)) ? (data & 0xff00) >> 8 : data;
  }

  public static void showError(Context ctx, String fallback, int statusCode, String statusMsg)
  {
    // Shows nothing when fallback is null.
    if (fallback != null) {
      // We have some info about the command to show to the user
      if ((statusCode == -2) || (statusCode == 127)) {
        // Either the services could not be listed or the shell reports "command not found" (127)
        statusMsg = ((statusMsg == null) ? "" : statusMsg + ". ")
            + ctx.getString(StringRes.text_command_service_not_found);
      }

      // E.g. code 1 with message "x" gives "<fallback>\n<text_error> 1: x"; code 0 with no message
      // gives just the fallback.
      StringBuilder sb = new StringBuilder();
      if ((statusCode == 0) && (statusMsg == null)) {
        sb.append(fallback);
      }
      else {
        sb.append(fallback)
            .append("\n")
            .append(ctx.getString(StringRes.text_error))
            .append(" ");
      }
      if (statusCode != 0) {
        sb.append(statusCode);
      }
      if ((statusCode != 0) && (statusMsg != null)) {
        sb.append(": ");
      }
      if (statusMsg != null) {
        sb.append(statusMsg);
      }

      showToast(ctx, sb.toString());
    }
  }

  public static void showToast(Context ctx, String msg) {
    // Toast.makeText needs a thread with a Looper, normally the main thread.
    Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
  }
}
