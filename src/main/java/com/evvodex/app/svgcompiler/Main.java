/*
 * Parses the command line, loads settings, opens the input and output streams and runs an
 * SvgTranscoder over them, with this object receiving the transcoder's diagnostics as a Visitor.
 * Settings come first from svgc.properties, located by findConfigFile, then from command-line
 * flags, then from any -p file, so a later source overrides an earlier one for the same key. The
 * three report methods share the counters and the logLevel bit mask. All report text goes through
 * print to out, which is System.out until a log file is opened. A run with any counted error
 * deletes the output file.
 */
package com.evvodex.app.svgcompiler;

import com.evvodex.cmdline.ArgumentParser;
import com.evvodex.cmdline.MultiFlag;
import com.evvodex.cmdline.NamedArgument;
import com.evvodex.cmdline.UnnamedArgument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import unnamed.Application;
import unnamed.ErrorMessage;
import unnamed.Messages;
import unnamed.SvgTranscoder;
import unnamed.TranscoderConfig;
import unnamed.Visitor;

/**
 * Command-line front end of the SVG compiler.
 */
public class Main implements Application, Visitor {
   /**
    * Each counter is incremented by its report method on every call, whether or not logLevel lets
    * the text be printed; errorCount decides whether the output file is kept.
    */
   public int errorCount   = 0;
   public int messageCount = 0;
   public int warningCount = 0;

   // bit 1: errors, bit 2: warnings, bit 4: messages
   public int logLevel;
   /**
    * Destination of print; replaced by a PrintStream on the -logfile file, so anything reported
    * before that point still goes to standard output.
    */
   public PrintStream out = System.out;
   /**
    * Created by loadConfig in the constructor, so run and compile can use it without a null check.
    */
   public Properties settings;


   public Main() {
      loadConfig();
   }


   /**
    * Exits with status 0 once run returns; run itself exits early with 1 to 4 on failures, and
    * with 0 for help, version or a missing input file.
    */
   public static void main(String[] args) throws Exception {
      new Main().run(args);
      System.exit(0);
   }


   /**
    * Works in a fixed order: parse arguments, handle -version and -help, apply settings, open the
    * input then the output, announce, open the log file, compile, close the streams, and delete
    * the output if errors were counted.
    */
   private void run(String[] args) {
      ArgumentParser ap = new ArgumentParser();
      MultiFlag help = new MultiFlag("help");
      MultiFlag version = new MultiFlag("version");
      MultiFlag split = new MultiFlag("splitpolygons");
      MultiFlag nosplit = new MultiFlag("nosplitpolygons");
      NamedArgument logFile = new NamedArgument("logfile");
      NamedArgument outputFile = new NamedArgument("o");
      NamedArgument propertyFile = new NamedArgument("p");
      NamedArgument errorlevel = new NamedArgument("errorlevel");
      UnnamedArgument inputFile = new UnnamedArgument();
      
      // Registration order matters only within one class of argument, because findArgument returns
      // the first unused argument of the requested class that matches.
      ap.addArgument(help)
         .addArgument(version)
         .addArgument(split)
         .addArgument(nosplit)
         .addArgument(logFile)
         .addArgument(outputFile)
         .addArgument(propertyFile)
         .addArgument(inputFile)
         .addArgument(errorlevel);

      
      // parse returns the count of tokens that no argument took; any such token, for example a
      // second input name, aborts with status 3 after each one is reported.
      if (ap.parse(args) != 0) {
         for (Enumeration e = ap.unusedArguments(); e.hasMoreElements(); ) {
            Object v = e.nextElement();
               
            reportError(new ErrorMessage("Unused argument: " + v, "unused_argument", 
                                         new Object[] {v}));
         }
         printUsage();
         System.exit(3);
      }


      // A MultiFlag's getName is non-null exactly when the flag was seen, so this tests presence;
      // -version -help prints the version and then the usage.
      if (version.getName() != null) {
         String vs = Messages.getFormattedString
            ("version", new Object[] {"", "85"});
         System.out.println(vs.trim());

         if (help.getName() != null) {
            printUsage();
         }

         System.exit(0);
      }

      
      // These are set before the -p file is loaded, so a property file with the same keys
      // overrides them.
      if (split.getName() != null) {
         settings.setProperty("splitpolygons", "true");
      }
      
      if (nosplit.getName() != null) {
         settings.setProperty("nosplitpolygons", "true");
      }
      
      
      // Without an input file there is nothing to compile, so the usage text is shown and the
      // program exits with status 0.
      if ((inputFile.getName() == null) || (help.getName() != null)) {
         printUsage();
         System.exit(0);
      }
      

      
      logLevel = 3;
      if (errorlevel.getName() != null) {
         String s = errorlevel.getName();
         if      (s.equals("errors"))   logLevel = 1;
         else if (s.equals("warnings")) logLevel = 3;
         else if (s.equals("messages")) logLevel = 7;
      }
      
      String iFile = inputFile.getName();
      File f = new File(iFile);

      
      // Properties.load adds to the settings already read from svgc.properties and replaces keys
      // present in both; an unreadable file exits with status 4.
      if (propertyFile.getName() != null) {
         String pfile = propertyFile.getName();
         try {
            FileInputStream fis = new FileInputStream(pfile);
            settings.load(fis);
            fis.close();
         } catch (IOException ioe) {
            print(Messages.getFormattedString("propfile_not_read",
                                             new Object[] {pfile}));
            System.exit(4);
         }
      }
      
      

      FileInputStream fis = null;
      try {
         // The input is opened before the output, so a missing input exits with status 1 without
         // creating or truncating any output file.
         fis = new FileInputStream(f);
      } catch (IOException ioe) {
         reportWarning(new ErrorMessage("inputfile_not_opened",
                                        "inputfile_not_opened",
                                        new Object[] {iFile}));
         System.exit(1);
      }

      
      // Without -o the name comes from the input: 'logo.svg' or 'logo.mvg' loses its
      // four-character extension and becomes 'logo.pme', while 'logo.png' becomes 'logo.png.pme'.
      String oFile = outputFile.getName();
      if (oFile == null) {
         if (iFile.endsWith(".svg") || iFile.endsWith(".mvg")) {
            oFile = iFile.substring(0, iFile.length()-4) + ".pme";
         } else {
            oFile = iFile + ".pme";
         }
      }
      
      
      FileOutputStream fos = null;
      try {
         // FileOutputStream creates or truncates the file here, before compiling starts.
         fos = new FileOutputStream(oFile);
      } catch (IOException ioe) {
         reportWarning(new ErrorMessage("outputfile_not_opened",
                                        "outputfile_not_opened",
                                        new Object[] {oFile}));
         System.exit(2);
      }
      
      
      // These go through reportMessage, so they appear only at logLevel 7, and they go to standard
      // output because the log file is not open yet.
      printVersion();
      reportMessage(new ErrorMessage
                    ("", "copyright_notice"));
      reportMessage(new ErrorMessage
                    ("", "website"));
      

      // If the log file cannot be opened, a warning is reported, output stays on standard output
      // and the run continues.
      String logFileName = logFile.getName();
      if (logFileName != null) {
         try {
            FileOutputStream lofos = new FileOutputStream(logFileName);
            out = new PrintStream(lofos);
         } catch (IOException ioe) {
            reportWarning(new ErrorMessage("logfile_not_opened",
                                           "logfile_not_opened",
                                           new Object[] {logFileName}));
         }
      }
      
      
      reportMessage(new ErrorMessage ("Compiling file " + iFile,
                                      "compiling_file",
                                      new Object[] {iFile, oFile}));
      
      compile(fis, fos);
   
      try {
         fis.close();
         fos.close();
      } catch (IOException ioe) {
      } 

      
      // Errors reported during parsing or transcoding all land in errorCount through the Visitor
      // callbacks, and any of them removes the output file.
      if (errorCount > 0) {
         new File(oFile).delete();
      } else {
         reportMessage(new ErrorMessage("Compilation Complete.", "compilation_complete"));
      }
   }


   /**
    * Hands the settings to the transcoder through a TranscoderConfig and registers this object as
    * its error listener, so transcoder diagnostics reach the report methods and update the
    * counters. The warning and message totals are then reported as a warning; the argument
    * captures warningCount before that report adds one to it.
    */
   private void compile(InputStream is, OutputStream os) {
      SvgTranscoder st = new SvgTranscoder();
      st.setTranslator(new TranscoderConfig(settings));

      st.addErrorListener(this);

      try {
         st.transcode(is, os);
      } catch (Exception e) {
      }
      
      reportWarning(new ErrorMessage("num_warnings_and_messages", 
                                     "num_warnings_and_messages",
                                     new Object[] {warningCount+"", messageCount+""}));
      if (errorCount > 0) {
         // print bypasses logLevel, so the error total is shown at every level.
         print(Messages.getFormattedString("error_encountered_exiting", 
                                           new Object[] {errorCount + ""}));
      }
   }

      
   /**
    * Writes to System.err rather than to out, so the usage text is never redirected into the log
    * file.
    */
   public void printUsage() {
      System.err.println("");
      System.err.println(Messages.getString("usage_usage"));
      System.err.println("    " + Messages.getString("usage_command"));
      System.err.println(Messages.getString("usage_options"));
      System.err.println("    -help\n\t" + Messages.getString("usage_help_desc"));
      System.err.println("    -version\n\t" + Messages.getString("usage_version_desc"));
      System.err.println("    -splitpolygons\n\t" + Messages.getString("usage_splitpolygons_desc"));
      System.err.println("    -nosplitpolygons\n\t" + Messages.getString("usage_nosplitpolygons_desc"));
      System.err.println("    -errorlevel\n\t" +
                         "errors    " + Messages.getString("usage_errorlevel_desc_1")
                         + "\n\t" + "warnings" + "  " + Messages.getString("usage_errorlevel_desc_2")
                         + "\n\t" + "messages" + "  " + Messages.getString("usage_errorlevel_desc_3"));
      System.err.println("    -logfile <logfile>\n\t" + Messages.getString("usage_logfile_desc"));
      System.err.println("    -o <outputfile>\n\t" + Messages.getString("usage_outputfile_desc"));
      System.err.println("    -p <propertyfile>\n\t" + Messages.getString("usage_propertyfile_desc"));
   }

   public void printVersion() {
      reportMessage(new ErrorMessage ("",
                                      "version",
                                      new Object[] {"85"}));
   }

   /**
    * Starts from an empty Properties and fills it from svgc.properties when findConfigFile locates
    * one; a read failure keeps whatever was loaded so far and is not reported.
    */
   public void loadConfig() {
      settings = new Properties();

      String configFilePath = findConfigFile("svgc.properties");

      if (configFilePath != null) {
         // Load the properties file
         InputStream is = null;
         try {
            is = new FileInputStream(configFilePath);
            settings.load(is);
         } catch (IOException ioe) {
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (Exception e) { }
            }
         }
      }
   }

   /**
    * Scans the current and home directories, then the class path
    */
   public String findConfigFile(String fileName) {
      // Returns the first existing path among user.dir/fileName, user.home/fileName and the
      // class-path resource, or null if none exists; with only ~/svgc.properties present, for
      // example, the second check supplies the path.
      String path;
      
      path = System.getProperty("user.dir") + System.getProperty("file.separator") + fileName;
      if (!(new File(path)).exists()) {
         
         path = System.getProperty("user.home") +  System.getProperty("file.separator") + fileName;
         if (!(new File(path)).exists()) {
            // A class-path resource counts only when its decoded path exists as a file on disk.
            URL url = getClass().getClassLoader().getResource(fileName);
            if (url != null) {
               // The URL escapes characters such as spaces, so its path is decoded first.
               path = URI.create(url.getFile()).getPath();
               if (!(new File(path)).exists()) {
                  path = null;
               }
            } else {
               path = null;
            }
         }
      }

      return path;
   }

   
   /**
    * The text is looked up by the message key with the localized 'warning' label placed before the
    * message's own arguments, so key patterns see the label as argument 0 and the rest shifted up
    * by one. When that lookup yields null, the ErrorMessage's own text is printed instead.
    */
   public void reportWarning(ErrorMessage err) {
      warningCount++;
      if ((logLevel & 2) != 0) {
         String key = err.getKey();
         Object[] objs = err.getArguments();
         Object[] argz = new Object[objs.length + 1];
         argz[0] = Messages.getString("warning");
         System.arraycopy(objs, 0, argz, 1, objs.length);
         
         String s = Messages.getFormattedString(key, argz);
         
         if (s != null) {
            print(s);
         } else {
            print(err.getText());
         }
      }
   }

   /**
    * Same scheme as reportWarning, with the 'error' label and bit 1; the count taken here decides
    * whether run deletes the output.
    */
   public void reportError(ErrorMessage err) {
      errorCount++;
      if ((logLevel & 1) != 0) {
         String key = err.getKey();
         Object[] objs = err.getArguments();
         Object[] argz = new Object[objs.length + 1];
         argz[0] = Messages.getString("error");
         System.arraycopy(objs, 0, argz, 1, objs.length);
         
         String s = Messages.getFormattedString(key, argz);
         
         if (s != null) {
            print(s);
         } else {
            print(err.getText());
         }
      }
   }

   /**
    * Same scheme with the 'message' label and bit 4, which only -errorlevel messages sets.
    */
   public void reportMessage(ErrorMessage err) {
      messageCount++;
      if ((logLevel & 4) != 0) {
         String key = err.getKey();
         Object[] objs = err.getArguments();
         Object[] argz = new Object[objs.length + 1];
         argz[0] = Messages.getString("message");
         System.arraycopy(objs, 0, argz, 1, objs.length);
         
         String s = Messages.getFormattedString(key, argz);
         
         if (s != null) {
            print(s);
         } else {
            print(err.getText());
         }
      }
   }


   /**
    * All report output goes through here, so reassigning out redirects every report at once.
    */
   private void print(String s) {
      out.println(s);
   }
}
