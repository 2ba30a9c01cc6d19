/*
 * Runs shell commands by writing them, each followed by a newline, to the standard input of one
 * "sh" or "su" process, then sends an exit command. It can also collect the process's standard
 * output and error as text. The exit code and the collected text come back in a Result, and the
 * code is -1 when no commands are given or an exception interrupts the run.
 */
package com.melvirex.yangguangdao.storage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtils {
    public static Result runCommand(String command, boolean isRoot) {
        return runCommands(new String[]{ command }, isRoot, true);
    }

    public static Result runCommands(String[] commands, boolean isRoot, boolean getResult) {
        if(commands == null || commands.length == 0) {
            return new Result(-1, null, null);
        }

        int result = -1;
        Process process = null;
        BufferedReader bufferedSuccessReader = null;
        BufferedReader bufferedErrorReader = null;
        DataOutputStream os = null;

        StringBuilder sbSuccess = null;
        StringBuilder sbError = null;

        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());

            for (String command : commands) {
                // Null entries are skipped, so an array of only nulls still starts a shell that
                // runs just exit.
                if (command == null) { continue; }
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without exit the shell would keep waiting for more input and waitFor would never
            // return.
            os.writeBytes("exit\n");
            os.flush();

            // The output is read before waiting: a shell whose output fills the pipe waits for a
            // reader and would never exit.
            if(getResult) {
                sbSuccess = new StringBuilder();
                sbError = new StringBuilder();

                bufferedSuccessReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                bufferedErrorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));

                String lineSuccess;
                // readLine drops line breaks and lines are appended with no separator, so output
                // "a\nb" becomes "ab".
                while ((lineSuccess = bufferedSuccessReader.readLine()) != null) {
                    sbSuccess.append(lineSuccess);
                }
                String lineError;
                while ((lineError = bufferedErrorReader.readLine()) != null) {
                    sbError.append(lineError);
                }
            }

            // Returns the shell's exit status; result stays -1 if anything above threw.
            result = process.waitFor();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            IoUtils.closeAll(os, bufferedSuccessReader, bufferedErrorReader);

            if (process != null) {
                process.destroy();
            }
        }

        // When getResult is false both messages are null, not empty.
        Result resultObject = new Result(result, sbSuccess == null ? null : sbSuccess.toString(), sbError == null ? null : sbError.toString());
        return resultObject;
    }

    public static class Result {
        public int resultCode;
        public String successMsg;
        public String errorMsg;

        public Result(int resultCode, String successMsg, String errorMsg) {
            this.resultCode = resultCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
