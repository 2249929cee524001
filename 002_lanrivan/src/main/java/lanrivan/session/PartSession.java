/*
 * Numbers the steps of a multi-step session: three markers share value 0, PART_01 to PART_25 carry
 * 1 to 25, and getPart turns a step counter into a constant for a switch.
 */
package lanrivan.session;

public enum PartSession {
    PART_START(0),
    PART_CYCLE_START(0),
    PART_CYCLE_END(0),
    PART_01(1),
    PART_02(2),
    PART_03(3),
    PART_04(4),
    PART_05(5),
    PART_06(6),
    PART_07(7),
    PART_08(8),
    PART_09(9),
    PART_10(10),
    PART_11(11),
    PART_12(12),
    PART_13(13),
    PART_14(14),
    PART_15(15),
    PART_16(16),
    PART_17(17),
    PART_18(18),
    PART_19(19),
    PART_20(20),
    PART_21(21),
    PART_22(22),
    PART_23(23),
    PART_24(24),
    PART_25(25)
    ;

    private int intVal = 0;

    PartSession(int iVal) {
        intVal = iVal;
    }
    
    public int getVal() {
        return intVal;
    }

    /**
     * Changes the value on the shared enum constant itself, so every caller and every later
     * getPart lookup sees the new number.
     */
    public void setVal(int val) {
        intVal = val;
    }
    
    /**
     * Skips the three markers and returns the first remaining constant whose value matches.
     * getPart(3) gives PART_03, while 0 or 26 match nothing and fall back to PART_START.
     */
    public static PartSession getPart(int numPart) {
        PartSession foundPart = PART_START;
        for(PartSession part: PartSession.values()) {
            if(part != PART_START &&
                    part != PART_CYCLE_START &&
                    part != PART_CYCLE_END) {
                if(part.getVal() == numPart) {
                    foundPart = part;
                    break;
                }
            }
        }
        return foundPart;
    }
}
