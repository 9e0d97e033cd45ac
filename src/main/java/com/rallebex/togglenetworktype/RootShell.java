package com.rallebex.togglenetworktype;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Helper class for running shell commands requiring root permission.
 */
public class RootShell {

    private static final String TAG = RootShell.class.getName();

    /**
     * This call does something harmless and finds out whether root permission is granted.
     *
     * @return the exit value of su, -1 if su couldn't be run, -2 if interruption occurred
     */
    public static int checkRoot() {
        Process process = null;
        DataOutputStream os;
        int exitValue = -1;
        try {
            process = Runtime.getRuntime().exec(new String[]{"su"});
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            os.close();
            exitValue = process.exitValue();
        } catch (IOException e) {
            // Root was not granted or the su binary does not exist
            exitValue = -1;
        } catch (InterruptedException e) {
            exitValue = -2;
        } finally {
            // also closes the pipes when writing or waiting failed
            if (process != null) process.destroy();
        }
        return exitValue;
    }

    /**
     * Runs a given shell command and returns the exit state
     *
     * @param command the command
     * @return the exit value of su, -1 if su couldn't be run, -2 if interruption occurred
     */
    public static int runRootCommand(String command) {
        Process process = null;
        DataOutputStream os;
        int exitValue = -1;
        try {
            process = Runtime.getRuntime().exec(new String[]{"su"});
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "; exit\n");
            os.flush();
            process.waitFor();
            os.close();
            exitValue = process.exitValue();
        } catch (IOException e) {
            // Root was not granted or the su binary does not exist
            exitValue = -1;
        } catch (InterruptedException e) {
            exitValue = -2;
        } finally {
            // also closes the pipes when writing or waiting failed
            if (process != null) process.destroy();
        }
        return exitValue;
    }

}
