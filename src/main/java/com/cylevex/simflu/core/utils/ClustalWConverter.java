package com.cylevex.simflu.core.utils;

import com.cylevex.simflu.clusterw.ClustalParser;
import com.cylevex.simflu.clusterw.FastaParser;
import com.cylevex.simflu.clusterw.GDEParser;
import com.cylevex.simflu.clusterw.MSFParser;
import com.cylevex.simflu.clusterw.NXSParser;
import com.cylevex.simflu.clusterw.PHYParser;
import com.cylevex.simflu.clusterw.PirParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts alignment files of several formats into FASTA-style text: each entry becomes a header
 * line starting with ">" and then its sequence on the next line. Each conversion returns false
 * when the input could not be parsed or the output could not be written.
 */
public class ClustalWConverter {
    private static final Logger logger = LoggerFactory.getLogger(ClustalWConverter.class);
    
    public boolean convertClustal_SimFlu(String in, String out) {
        ClustalParser parser = new ClustalParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);
    }

    public boolean convertPirParser_SimFlu(String in, String out) {
        PirParser parser= new PirParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);
        
    }
    
    public boolean convertFasta_SimFlu(String in, String out) {
        FastaParser parser= new FastaParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);
        
    }
    
    public boolean convertGDE_SimFlu(String in, String out) {
        GDEParser parser= new GDEParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);

    }
    
    public boolean convertMSF_SimFlu(String in, String out) {
        MSFParser parser= new MSFParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);

    }
    
    public boolean convertPHY_SimFlu(String in, String out) {
        PHYParser parser= new PHYParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);

    }
    
    public boolean convertNXS_SimFlu(String in, String out) {
        NXSParser parser= new NXSParser(in);
        int ret = parser.parsing();
        HashMap<String, StringBuilder> seq = parser.getSeq();
        return ret == 1 && writeFile(in, out, seq);

    }

    
    /**
     * Entries are written in HashMap key order, not in the order they appear in the input file. On
     * IOException the stack trace is printed and false is returned.
     */
    private boolean writeFile(String in, String out, HashMap<String, StringBuilder> seq) {
        try (BufferedWriter wp = new BufferedWriter(new FileWriter(new File(out)))) {
            Set<String> keyset = seq.keySet();
            for(String key : keyset) {
                StringBuilder ss = seq.get(key);
                // Keys that already contain ">" anywhere are written as they are; any other key
                // gets it prepended, e.g. "seq1" becomes ">seq1".
                if(!key.contains(">")) {
                    key =">"+key;
                }
                // This appends to the StringBuilder held in the parser's map, so the map is
                // changed, and a second write of the same map would add a second newline.
                ss.append("\n");
                wp.write(key+"\n");
                wp.write(ss.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
