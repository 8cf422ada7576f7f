/*
 * Stand-in for the Linphone SIP engine (not served by any registry): the engine's configuration,
 * sections of key=value entries. Read from a factory file and from the user file (INI form, the
 * user file wins), extended from XML default-value files; sync writes the user values back.
 */
package org.linphone.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class Config {
    private final String path;
    /** Values of the user file and those set since; only these are written back. */
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
    /** Read-only values of the factory file, used where the user file has none. */
    private final Map<String, Map<String, String>> factorySections = new LinkedHashMap<>();

    Config(String path, String factoryPath) {
        this.path = path;
        readIni(factoryPath, factorySections);
        readIni(path, sections);
    }

    public String getString(String section, String key, String defaultValue) {
        String value = lookup(sections, section, key);
        if (value == null) {
            value = lookup(factorySections, section, key);
        }
        return value != null ? value : defaultValue;
    }

    /**
     * setString, sync and loadFromXmlFile are package-private in this stub, while Linphone's
     * Config makes them public.
     */
    void setString(String section, String key, String value) {
        put(sections, section, key, value);
    }

    private static String lookup(Map<String, Map<String, String>> from, String section, String key) {
        Map<String, String> entries = from.get(section);
        return entries == null ? null : entries.get(key);
    }

    private static void put(Map<String, Map<String, String>> into, String section, String key, String value) {
        Map<String, String> entries = into.get(section);
        if (entries == null) {
            entries = new LinkedHashMap<>();
            into.put(section, entries);
        }
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }

    /** Writes every section to the user file. */
    void sync() {
        if (path == null) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
                out.write("[" + section.getKey() + "]\n");
                for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
                    out.write(entry.getKey() + "=" + entry.getValue() + "\n");
                }
                out.write("\n");
            }
        } catch (IOException e) {
            Factory.instance().log("cannot write config " + path + ": " + e);
        }
    }

    /**
     * Reads {@code <config><section name="s"><entry name="k">v</entry></section></config>}; an
     * entry marked overwrite="true" replaces a value already set, others only fill gaps.
     */
    void loadFromXmlFile(String xmlPath) {
        if (xmlPath == null || !new File(xmlPath).isFile()) {
            Factory.instance().log("no default values at " + xmlPath);
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath));
            NodeList sectionNodes = doc.getElementsByTagName("section");
            for (int i = 0; i < sectionNodes.getLength(); i++) {
                Element section = (Element) sectionNodes.item(i);
                NodeList entryNodes = section.getElementsByTagName("entry");
                for (int j = 0; j < entryNodes.getLength(); j++) {
                    Element entry = (Element) entryNodes.item(j);
                    String sectionName = section.getAttribute("name");
                    String key = entry.getAttribute("name");
                    boolean overwrite = "true".equals(entry.getAttribute("overwrite"));
                    if (overwrite || getString(sectionName, key, null) == null) {
                        setString(sectionName, key, entry.getTextContent().trim());
                    }
                }
            }
        } catch (Exception e) {
            Factory.instance().log("cannot read default values " + xmlPath + ": " + e);
        }
    }

    private void readIni(String iniPath, Map<String, Map<String, String>> into) {
        if (iniPath == null || !new File(iniPath).isFile()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(iniPath), StandardCharsets.UTF_8))) {
            String section = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1);
                } else if (section != null && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    put(into, section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            Factory.instance().log("cannot read config " + iniPath + ": " + e);
        }
    }
}
