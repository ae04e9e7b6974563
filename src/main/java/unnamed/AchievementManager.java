/*
 * Checks a fixed list of one-time achievements, numbered 0 to 42, against static counters held by
 * other game classes, and pays each reward the first time its condition holds. Whether an entry
 * was ever earned is kept in the five ItemMenuScreen arrays earnedFlags0 to earnedFlags4, where a
 * value of 1 blocks that entry on every later call. The fields here describe only the latest
 * updateAchievements call. Rewards are points, added to both Runner.points and
 * GameScreen.totalPoints, or items added to Runner's spare-life and charge counters. Checks run in
 * a fixed order and several read totals that earlier checks raise, so one call can chain awards.
 */
package unnamed;

public final class AchievementManager {
    /**
     * Result of the latest call: index i holds i when entry i was awarded in that call, otherwise
     * -1. Entry 0 reads 0 when awarded, the same value every entry has before the first call.
     */
    public static int[] achievementStates = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Sum of points paid during the latest call. Item rewards never add to it.
     */
    public static int achievementPoints = 0;
    /**
     * Like the other tallies below, set to 0 at the start of each call, so it counts only that
     * call's awards.
     */
    public static int spareLivesAwarded = 0;
    public static int speedChargesAwarded = 0;
    public static int spareCounter = 0;
    public static int magnetChargesAwarded = 0;
    public static int strengthChargesAwarded = 0;
    /**
     * Read by entries 32 and 33 but never assigned or reset in this class, so each keeps whatever
     * value other code gave it across calls.
     */
    public static boolean rageUsed = false;
    public static boolean superRageUsed = false;
    /**
     * Recomputed on each call from the flag arrays. It stays 0 when earnedFlags3[6] and
     * earnedFlags3[7] are both already 1, because the counting loops are skipped, and both checks
     * that read it are then closed anyway.
     */
    private static int unlockedCount = 0;
    /**
     * Not reset by updateAchievements. Tiers 1, 2 and 3 of this and of gemPacksBought pay entries
     * 37 to 39 and 40 to 42.
     */
    public static int coinPacksBought = 0;
    public static int gemPacksBought = 0;
    
    /**
     * Each block tests its condition together with its persistent flag, then sets the flag to 1,
     * pays the reward and records its index in achievementStates. Only the flag stops a second
     * payment, so repeated calls with the same inputs pay nothing after the first.
     */
    public static void updateAchievements() {
        // Clears results from the previous call so only awards made in this pass show up.
        // coinPacksBought, gemPacksBought and the special flags are not touched here.
        for (int i = 0; i < achievementStates.length; i++) {
            achievementStates[i] = -1;
        }
        achievementPoints = 0;
        spareLivesAwarded = 0;
        speedChargesAwarded = 0;
        spareCounter = 0;
        magnetChargesAwarded = 0;
        strengthChargesAwarded = 0;
        unlockedCount = 0;
        
        if (TutorialScreen.guideDone && ItemMenuScreen.earnedFlags0[0] != 1) {
            ItemMenuScreen.earnedFlags0[0] = 1;
            // Both totals rise by the same amount. GameScreen.totalPoints is the one that the
            // checks for entries 11, 12 and 14 to 19 compare later in this same call.
            Runner.points += 100;
            GameScreen.totalPoints += 100;
            achievementStates[0] = 0;
            achievementPoints += 100;
        }
        // The distance checks are cumulative, so one long run can clear several at once. At
        // distance 2500 with coins 0 and all flags clear, entries 1 to 5 pay
        // 200+300+350+500+400 = 1750 points in a single call.
        if (GameScreen.distance >= 500.0f && ItemMenuScreen.earnedFlags0[1] != 1) {
            ItemMenuScreen.earnedFlags0[1] = 1;
            Runner.points += 200;
            GameScreen.totalPoints += 200;
            achievementStates[1] = 1;
            achievementPoints += 200;
        }
        if (GameScreen.distance >= 1000.0f && ItemMenuScreen.earnedFlags0[2] != 1) {
            ItemMenuScreen.earnedFlags0[2] = 1;
            Runner.points += 300;
            GameScreen.totalPoints += 300;
            achievementStates[2] = 2;
            achievementPoints += 300;
        }
        // Entries 3 and 4 also need GameScreen.coins to be zero or below. Entry 3 shares entry 2's
        // distance, and entry 4 shares entry 5's.
        if (GameScreen.distance >= 1000.0f && GameScreen.coins <= 0 && ItemMenuScreen.earnedFlags0[3] != 1) {
            ItemMenuScreen.earnedFlags0[3] = 1;
            Runner.points += 350;
            GameScreen.totalPoints += 350;
            achievementStates[3] = 3;
            achievementPoints += 350;
        }
        if (GameScreen.distance >= 2500.0f && GameScreen.coins <= 0 && ItemMenuScreen.earnedFlags0[4] != 1) {
            ItemMenuScreen.earnedFlags0[4] = 1;
            Runner.points += 500;
            GameScreen.totalPoints += 500;
            achievementStates[4] = 4;
            achievementPoints += 500;
        }
        if (GameScreen.distance >= 2500.0f && ItemMenuScreen.earnedFlags0[5] != 1) {
            ItemMenuScreen.earnedFlags0[5] = 1;
            Runner.points += 400;
            GameScreen.totalPoints += 400;
            achievementStates[5] = 5;
            achievementPoints += 400;
        }
        // Because && short-circuits, StateManager.worldScene.player.lives is read only once
        // distance reaches 2500. The entry also needs the player's lives to equal Runner.maxLives
        // and no revives.
        if (GameScreen.distance >= 2500.0f && Runner.maxLives == StateManager.worldScene.player.lives && GameScreen.reviveCount == 0 && ItemMenuScreen.earnedFlags0[6] != 1) {
            ItemMenuScreen.earnedFlags0[6] = 1;
            Runner.points += 450;
            GameScreen.totalPoints += 450;
            achievementStates[6] = 6;
            achievementPoints += 450;
        }
        if (GameScreen.distance >= 5000.0f && ItemMenuScreen.earnedFlags0[7] != 1) {
            ItemMenuScreen.earnedFlags0[7] = 1;
            Runner.points += 800;
            GameScreen.totalPoints += 800;
            achievementStates[7] = 7;
            achievementPoints += 800;
        }
        if (GameScreen.distance >= 10000.0f && ItemMenuScreen.earnedFlags0[8] != 1) {
            ItemMenuScreen.earnedFlags0[8] = 1;
            Runner.points += 1000;
            GameScreen.totalPoints += 1000;
            achievementStates[8] = 8;
            achievementPoints += 1000;
        }
        // Entries 9 and 10 repeat the distances of entries 7 and 8 but only when
        // ModeSelectScreen.modeIndex is 1. In that mode a first run past 10000 pays
        // 800+1000+800+1000 = 3600 for entries 7 to 10.
        if (GameScreen.distance >= 5000.0f && ModeSelectScreen.modeIndex == 1 && ItemMenuScreen.earnedFlags0[9] != 1) {
            ItemMenuScreen.earnedFlags0[9] = 1;
            Runner.points += 800;
            GameScreen.totalPoints += 800;
            achievementStates[9] = 9;
            achievementPoints += 800;
        }
        if (GameScreen.distance >= 10000.0f && ModeSelectScreen.modeIndex == 1 && ItemMenuScreen.earnedFlags0[10] != 1) {
            ItemMenuScreen.earnedFlags0[10] = 1;
            Runner.points += 1000;
            GameScreen.totalPoints += 1000;
            achievementStates[10] = 10;
            achievementPoints += 1000;
        }
        // These thresholds see points paid above in this call. With totalPoints at 450, distance 0
        // and flags clear, entry 11 adds 100 to reach 550, and entry 12 then passes its 500 test
        // and adds 150 to reach 700.
        if (GameScreen.totalPoints >= 100 && ItemMenuScreen.earnedFlags1[0] != 1) {
            ItemMenuScreen.earnedFlags1[0] = 1;
            Runner.points += 100;
            GameScreen.totalPoints += 100;
            achievementStates[11] = 11;
            achievementPoints += 100;
        }
        if (GameScreen.totalPoints >= 500 && ItemMenuScreen.earnedFlags1[1] != 1) {
            ItemMenuScreen.earnedFlags1[1] = 1;
            Runner.points += 150;
            GameScreen.totalPoints += 150;
            achievementStates[12] = 12;
            achievementPoints += 150;
        }
        // Awards that grant items instead of points are tallied by kind. spareLivesAwarded counts
        // spare lives, speedChargesAwarded counts speed charges, magnetChargesAwarded counts magnet
        // charges and strengthChargesAwarded counts strength charges. achievementPoints stays
        // unchanged for these.
        if (Enemy.diamondUpgrade == 5 && ItemMenuScreen.earnedFlags1[2] != 1) {
            ItemMenuScreen.earnedFlags1[2] = 1;
            Runner.spareLives++;
            achievementStates[13] = 13;
            spareLivesAwarded++;
        }
        // Entries 14 to 19 pay items, not points, so passing one of them never moves totalPoints
        // toward the next threshold.
        if (GameScreen.totalPoints >= 2500 && ItemMenuScreen.earnedFlags1[3] != 1) {
            ItemMenuScreen.earnedFlags1[3] = 1;
            Runner.strengthCharges++;
            achievementStates[14] = 14;
            strengthChargesAwarded++;
        }
        if (GameScreen.totalPoints >= 5000 && ItemMenuScreen.earnedFlags1[4] != 1) {
            ItemMenuScreen.earnedFlags1[4] = 1;
            Runner.magnetCharges++;
            achievementStates[15] = 15;
            magnetChargesAwarded++;
        }
        if (GameScreen.totalPoints >= 10000 && ItemMenuScreen.earnedFlags1[5] != 1) {
            ItemMenuScreen.earnedFlags1[5] = 1;
            Runner.spareLives++;
            achievementStates[16] = 16;
            spareLivesAwarded++;
        }
        if (GameScreen.totalPoints >= 30000 && ItemMenuScreen.earnedFlags1[6] != 1) {
            ItemMenuScreen.earnedFlags1[6] = 1;
            Runner.spareLives += 2;
            achievementStates[17] = 17;
            spareLivesAwarded += 2;
        }
        if (GameScreen.totalPoints >= 60000 && ItemMenuScreen.earnedFlags1[7] != 1) {
            ItemMenuScreen.earnedFlags1[7] = 1;
            Runner.spareLives += 3;
            achievementStates[18] = 18;
            spareLivesAwarded += 3;
        }
        if (GameScreen.totalPoints >= 100000 && ItemMenuScreen.earnedFlags1[8] != 1) {
            ItemMenuScreen.earnedFlags1[8] = 1;
            Runner.speedCharges += 3;
            achievementStates[19] = 19;
            speedChargesAwarded += 3;
        }
        // This compares Runner.coinsSpent, not a score or distance field, against 100000.
        if (Runner.coinsSpent >= 100000 && ItemMenuScreen.earnedFlags1[9] != 1) {
            ItemMenuScreen.earnedFlags1[9] = 1;
            Runner.spareLives += 3;
            achievementStates[20] = 20;
            spareLivesAwarded += 3;
        }
        // Entries 21 to 28 compare the long GameScreen.totalScore, which this method never
        // changes, so they depend only on its value on entry. Points paid here count toward the
        // totalPoints tiers only on the next call.
        if (GameScreen.totalScore >= 25000L && ItemMenuScreen.earnedFlags2[0] != 1) {
            ItemMenuScreen.earnedFlags2[0] = 1;
            Runner.points += 150;
            GameScreen.totalPoints += 150;
            achievementStates[21] = 21;
            achievementPoints += 150;
        }
        if (GameScreen.totalScore >= 100000L && ItemMenuScreen.earnedFlags2[1] != 1) {
            ItemMenuScreen.earnedFlags2[1] = 1;
            Runner.points += 500;
            GameScreen.totalPoints += 500;
            achievementStates[22] = 22;
            achievementPoints += 500;
        }
        if (GameScreen.totalScore >= 1000000L && ItemMenuScreen.earnedFlags2[2] != 1) {
            ItemMenuScreen.earnedFlags2[2] = 1;
            Runner.points += 1000;
            GameScreen.totalPoints += 1000;
            achievementStates[23] = 23;
            achievementPoints += 1000;
        }
        if (GameScreen.totalScore >= 2500000L && ItemMenuScreen.earnedFlags2[3] != 1) {
            ItemMenuScreen.earnedFlags2[3] = 1;
            Runner.points += 2000;
            GameScreen.totalPoints += 2000;
            achievementStates[24] = 24;
            achievementPoints += 2000;
        }
        if (GameScreen.totalScore >= 5000000L && ItemMenuScreen.earnedFlags2[4] != 1) {
            ItemMenuScreen.earnedFlags2[4] = 1;
            Runner.points += 3000;
            GameScreen.totalPoints += 3000;
            achievementStates[25] = 25;
            achievementPoints += 3000;
        }
        // Needs all eight upgrade levels at 5, six on Runner and two on Enemy, plus a totalScore
        // of at least 1,000,000. Entry 30 makes the same upgrade test without the score, so a
        // first pass meeting both pays one spare life and one speed charge.
        if (Runner.speedUpgrade == 5 && Runner.magnetUpgrade == 5 && Runner.freezeUpgrade == 5 && Runner.strengthUpgrade == 5 && Runner.startLevelUpgrade == 5 && Runner.livesUpgrade == 5 && Enemy.diamondUpgrade == 5 && Enemy.coinUpgrade == 5 && GameScreen.totalScore >= 1000000L && ItemMenuScreen.earnedFlags2[5] != 1) {
            ItemMenuScreen.earnedFlags2[5] = 1;
            Runner.spareLives++;
            achievementStates[26] = 26;
            spareLivesAwarded++;
        }
        // Shares entry 25's 5,000,000 threshold, so one pass crossing it pays 3000 points for
        // entry 25 and one speed charge here.
        if (GameScreen.totalScore >= 5000000L && ItemMenuScreen.earnedFlags2[6] != 1) {
            ItemMenuScreen.earnedFlags2[6] = 1;
            Runner.speedCharges++;
            achievementStates[27] = 27;
            speedChargesAwarded++;
        }
        if (GameScreen.totalScore >= 10000000L && ItemMenuScreen.earnedFlags2[7] != 1) {
            ItemMenuScreen.earnedFlags2[7] = 1;
            Runner.speedCharges += 2;
            achievementStates[28] = 28;
            speedChargesAwarded += 2;
        }
        // Needs each of the same eight levels to equal exactly 1. It can pay only while every
        // level is at 1.
        if (Runner.speedUpgrade == 1 && Runner.magnetUpgrade == 1 && Runner.freezeUpgrade == 1 && Runner.strengthUpgrade == 1 && Runner.startLevelUpgrade == 1 && Runner.livesUpgrade == 1 && Enemy.diamondUpgrade == 1 && Enemy.coinUpgrade == 1 && ItemMenuScreen.earnedFlags3[0] != 1) {
            ItemMenuScreen.earnedFlags3[0] = 1;
            Runner.points += 100;
            GameScreen.totalPoints += 100;
            achievementStates[29] = 29;
            achievementPoints += 100;
        }
        if (Runner.speedUpgrade == 5 && Runner.magnetUpgrade == 5 && Runner.freezeUpgrade == 5 && Runner.strengthUpgrade == 5 && Runner.startLevelUpgrade == 5 && Runner.livesUpgrade == 5 && Enemy.diamondUpgrade == 5 && Enemy.coinUpgrade == 5 && ItemMenuScreen.earnedFlags3[1] != 1) {
            ItemMenuScreen.earnedFlags3[1] = 1;
            Runner.speedCharges++;
            achievementStates[30] = 30;
            speedChargesAwarded++;
        }
        // Entry 31 needs reviveCount of at least 1 and entry 34 needs at least 2. Reaching 2 on
        // the first pass grants both.
        if (GameScreen.reviveCount >= 1 && ItemMenuScreen.earnedFlags3[2] != 1) {
            // Paid after the totalPoints tiers, so these 200 points, like those of entries 32 and
            // 33, reach those tiers only on a later call.
            ItemMenuScreen.earnedFlags3[2] = 1;
            Runner.points += 200;
            GameScreen.totalPoints += 200;
            achievementStates[31] = 31;
            achievementPoints += 200;
        }
        // Entries 32 and 33 are independent. With both flags true on a first pass, they pay
        // 100+200 = 300 points.
        if (rageUsed && ItemMenuScreen.earnedFlags3[3] != 1) {
            ItemMenuScreen.earnedFlags3[3] = 1;
            Runner.points += 100;
            GameScreen.totalPoints += 100;
            achievementStates[32] = 32;
            achievementPoints += 100;
        }
        if (superRageUsed && ItemMenuScreen.earnedFlags3[4] != 1) {
            ItemMenuScreen.earnedFlags3[4] = 1;
            Runner.points += 200;
            GameScreen.totalPoints += 200;
            achievementStates[33] = 33;
            achievementPoints += 200;
        }
        if (GameScreen.reviveCount >= 2 && ItemMenuScreen.earnedFlags3[5] != 1) {
            ItemMenuScreen.earnedFlags3[5] = 1;
            Runner.magnetCharges++;
            achievementStates[34] = 34;
            magnetChargesAwarded++;
        }
        // Counts every flag equal to 1 in all five rows, including flags set earlier in this same
        // call. The count is taken before entries 35 and 36 are checked, so setting earnedFlags3[6]
        // below does not raise the count used for the 9 threshold until the next call.
        if (ItemMenuScreen.earnedFlags3[6] != 1 || ItemMenuScreen.earnedFlags3[7] != 1) {
            // The five rows are summed in the order 3, 1, 2, 4, 0. Only the total matters, and any
            // flag already 1 from earlier calls counts alongside those set in this one.
            for (int i = 0; i < ItemMenuScreen.earnedFlags3.length; i++) {
                if (ItemMenuScreen.earnedFlags3[i] == 1) {
                    unlockedCount++;
                }
            }
            for (int i = 0; i < ItemMenuScreen.earnedFlags1.length; i++) {
                if (ItemMenuScreen.earnedFlags1[i] == 1) {
                    unlockedCount++;
                }
            }
            for (int i = 0; i < ItemMenuScreen.earnedFlags2.length; i++) {
                if (ItemMenuScreen.earnedFlags2[i] == 1) {
                    unlockedCount++;
                }
            }
            for (int i = 0; i < ItemMenuScreen.earnedFlags4.length; i++) {
                if (ItemMenuScreen.earnedFlags4[i] == 1) {
                    unlockedCount++;
                }
            }
            for (int i = 0; i < ItemMenuScreen.earnedFlags0.length; i++) {
                if (ItemMenuScreen.earnedFlags0[i] == 1) {
                    unlockedCount++;
                }
            }
        }
        // Example: first call with guideDone true, distance 1000, coins 0, totalPoints 0, every
        // flag clear and nothing else met. Entries 0 to 3 set four flags in earnedFlags0 and raise
        // totalPoints to 950. Entries 11 and 12 then set two flags in earnedFlags1, so
        // unlockedCount is 6. Entry 35 pays 3 magnet charges, and entry 36 still waits for 9.
        if (unlockedCount >= 4 && ItemMenuScreen.earnedFlags3[6] != 1) {
            ItemMenuScreen.earnedFlags3[6] = 1;
            Runner.magnetCharges += 3;
            achievementStates[35] = 35;
            magnetChargesAwarded += 3;
        }
        // Needs at least 9 unlocked flags. When earnedFlags3[6] is already 1 from an earlier call,
        // it is one of the nine.
        if (unlockedCount >= 9 && ItemMenuScreen.earnedFlags3[7] != 1) {
            ItemMenuScreen.earnedFlags3[7] = 1;
            Runner.magnetCharges += 5;
            achievementStates[36] = 36;
            magnetChargesAwarded += 5;
        }
        // The coinPacksBought and gemPacksBought checks are cumulative. coinPacksBought reaching 3
        // on a first pass grants 1+2+3 = 6 speed charges. gemPacksBought reaching 3 on a first pass
        // grants 2000+5000+10000 = 17000 points.
        if (coinPacksBought >= 1 && ItemMenuScreen.earnedFlags4[0] != 1) {
            // The coin-pack tiers change only Runner.speedCharges and speedChargesAwarded. They
            // leave points and totalPoints untouched.
            ItemMenuScreen.earnedFlags4[0] = 1;
            Runner.speedCharges++;
            achievementStates[37] = 37;
            speedChargesAwarded++;
        }
        if (coinPacksBought >= 2 && ItemMenuScreen.earnedFlags4[1] != 1) {
            ItemMenuScreen.earnedFlags4[1] = 1;
            Runner.speedCharges += 2;
            achievementStates[38] = 38;
            speedChargesAwarded += 2;
        }
        if (coinPacksBought >= 3 && ItemMenuScreen.earnedFlags4[2] != 1) {
            ItemMenuScreen.earnedFlags4[2] = 1;
            Runner.speedCharges += 3;
            achievementStates[39] = 39;
            speedChargesAwarded += 3;
        }
        // The gem-pack tiers are the last points paid. Their totals, up to 17000 on one pass,
        // reach the totalPoints tiers of entries 11 to 19 only on the next call.
        if (gemPacksBought >= 1 && ItemMenuScreen.earnedFlags4[3] != 1) {
            ItemMenuScreen.earnedFlags4[3] = 1;
            Runner.points += 2000;
            GameScreen.totalPoints += 2000;
            achievementStates[40] = 40;
            achievementPoints += 2000;
        }
        if (gemPacksBought >= 2 && ItemMenuScreen.earnedFlags4[4] != 1) {
            ItemMenuScreen.earnedFlags4[4] = 1;
            Runner.points += 5000;
            GameScreen.totalPoints += 5000;
            achievementStates[41] = 41;
            achievementPoints += 5000;
        }
        // Entry 42 is the highest index written. An array shorter than 43 entries would throw
        // here, or at whichever earlier index it lacks.
        if (gemPacksBought >= 3 && ItemMenuScreen.earnedFlags4[5] != 1) {
            ItemMenuScreen.earnedFlags4[5] = 1;
            Runner.points += 10000;
            GameScreen.totalPoints += 10000;
            achievementStates[42] = 42;
            achievementPoints += 10000;
        }
    }
}
