/*
 * Reports a shake when two readings above 75 arrive close together. Readings during a 100 ms
 * cooldown after the first spike are ignored.
 */
package fox.jargon.cws;

class ShakeDetector {

    private long shakeDeadline;
    private long cooldownUntil;
    private boolean cooldown = false;

    boolean detectShake(float accz) {
        boolean shookup = false;
        long now = System.currentTimeMillis();

        if (cooldown) {
            if (now > cooldownUntil) {
                cooldown = false;
                cooldownUntil = now + 100;
            }
        }else {
            // Worked timing: a spike at 1000 ms sets the cooldown end to 1100 and the deadline to
            // 1250. Readings up to 1100, plus the first one after it, are ignored. A second spike
            // after that but before 1250 returns true and clears the deadline. A later spike
            // starts a new cycle instead.
            if (accz > 75) {
                // UPWARD SHAKE
                if (now < shakeDeadline) {
                    shookup = true;
                    shakeDeadline = 0;
                }else {
                    cooldownUntil = now + 100;
                    // REQUIRE SHAKE TO DO SHAKE UP TWICE WITHIN TIME LIMIT
                    shakeDeadline = cooldownUntil + 150;
                    cooldown = true;
                }
            }
        }

        return shookup;
    }//detectShake()

}//ShakeDetector
