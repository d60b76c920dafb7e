/*
 * Holds a nucleotide sequence as a string, given directly or built by joining the list's parts in
 * iteration order.
 */
package nuclear.psg.slitherbio;

import java.util.ArrayList;

public class RNA {
    
    /**
     * Sequence of RNA nucleotides
     */
    private String sequence;
    
    public RNA(String seq){
        sequence = seq;
    }
    
    /**
     * An empty list yields an empty sequence.
     */
    public RNA(ArrayList<String> parts){
        sequence = "";
        for(String part:parts){
            sequence += part;
        }
    }
    
    public String get(){
        return new String(sequence);
    }
}
