package ahihi.studiogamevn.Datahelper;

/**
 * One question: kitu is the answer's letters joined by "_" (as "C_A_K_E"), soluongkt their
 * count and dapan the answer.
 */
public class CauHoi {
    public int _id;
    public String kitu;
    public int soluongkt;
    public String dapan;
}
