/*
 * Drives sales on an ECR: runSellLoop takes queued bons, processBon sends each item through
 * sellProduct and acts on its result code, and logBon records outcomes before the collected log
 * text goes to SellJournal. Device exchanges run under a lock obtained by acquireLock and cached
 * by getLock; clearLock only forgets the cached response, while releaseLock also sends RELEASE.
 * verifyTotal clears totals left on the device before and after each bon. ClosedException ends the
 * loop; CancelledException, raised after requestClose, drops only the current bon.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import ro.atreides.ecr.datecs.nativeImpl.Bon;

public final class SalesSession extends EcrDriverBase implements SaleController {

    /**
     * Reused by getLock until clearLock or releaseLock drops it.
     */
    private LockResponse currentLock;
    /**
     * While true, verifyTotal after each bon clears the total even if none is reported.
     */
    private boolean forceTotal = true;
    /**
     * Set by requestClose, consumed by verifyTotal.
     */
    private boolean closeRequested = false;

    public SalesSession(Vector bons,
                        int ecrId,
                        Vector<SaleItem> products,
                        boolean mustVerifyLicense,
                        BonLog bonsLog) {
        super(bons, ecrId, products, mustVerifyLicense, bonsLog);
    }

    @Override
    public final void requestClose() {
        closeRequested = true;
    }

    @Override
    public final void setForceTotal(boolean value) {
        this.forceTotal = value;
    }

    /**
     * Called on every pass of the lock and sell loops so a closed driver stops them.
     */
    private boolean checkOpen() throws ClosedException {
        if (!open) {
            throw new ClosedException();
        }
        return true;
    }

    /**
     * Series and number from the latest lock read by sellProduct, used by logBon; they carry over
     * between bons.
     */
    private int lastNumber = 0;
    private int lastSeries = 0;

    /**
     * Removes the bon from the queue and stamps it, then records and reports it; processBon and
     * runSellLoop may each log the same bon.
     */
    private void logBon(BonStatus status, Bon bon, int number, int series) {
        queue.remove(bon);
        bon.setCasaExplain(status);
        bon.setCasaBon(String.valueOf(number));
        bon.setCasaZ(String.valueOf(series));
        bonRecorder.record(bon);
        reportBon(status, bon, number, series);
    }

    @Override
    protected final void runSellLoop() {

        Log.debug(this, "ECR " + ecrId + " : STARTING TO SELL");

        SellJournal.markStarted(ecrId);
        
        while (true) {
            try {

                // The loop ends only through ClosedException.
                Bon bon = queue.take();
                // Each positive skipCount skips one bon, logged with -1 for number and series and
                // never sent; skipCount 2 skips the first two.
                if (LaunchOptions.skipCount > 0) {
                    LaunchOptions.skipCount--;
                    logBon(BonStatus.BON_SKIPPED_BECAUSE_CMDLINE_PARAM, bon, -1, -1);
                    System.out.println("Skipping bon!");
                    continue;
                }

                Date sellStartDate = new Date();
                processBon(bon);
                logBon(BonStatus.BON_IN_QUEUE_WHEN_DRIVER_STARTED, bon, lastNumber, lastSeries);

                // take the collected log text and empty the buffer
                String log = logger.buffer.toString();
                // Clearing keeps this bon's log out of the next journal entry.
                logger.buffer.delete(0, logger.buffer.length());

                // A CancelledException skips this save and the buffer clearing, so an abandoned
                // bon's log goes into the next entry.
                SellJournal.save(log, logger.series, logger.number, sellStartDate, logger.code);
            } catch (ClosedException e) {
                Log.debug(this, ">>>>>>>>>>>>>>>>>>>>>>>>> ECR " + ecrId + " : CLOSED <<<<<<<<<<<<<<<<<<<<<<<<<");
                closeSession();
                return;
            } catch (CancelledException e) {
                // go on with the next bon
            }
        }
    }

    /**
     * Clears leftover totals, checks the license, sells each item, then checks the total again; a
     * null bon is only logged.
     */
    private void processBon(Bon bon) throws ClosedException, CancelledException {
        if (bon == null) {
            logger.log(this, ">>>>>>>>>>>>>>>>>>>  ECR " + ecrId + " : BON == NULL <<<<<<<<<<<<<<<<<<<<");
            return;
        }

        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ECR " + ecrId + " :BON START <<<<<<<<<<<<<<<<<<<<<<<<<<");

        logger.log(this, bon.getSource());

        releaseLock();

        logger.log(this, "\n");
        logger.log(this, "TOTAL CHECK BEFORE SELL");
        // With false, the total is cleared only if the response reports one.
        verifyTotal(false);

        // acquireLock, run during the total check above, refreshes licensed whenever the device
        // sends a license key.
        if (licenseState.verifyRequired && !licenseState.licensed) {
            logger.log(this, " ECR " + ecrId + " :HAVE NO LICENSE");
            send(EcrCommands.noLicenseNotice());
            send(EcrCommands.clearTotal());
            return;
        }

        // cancelBon builds its reversal from these.
        Vector soldProducts = new Vector();
        boolean hasSold = false;
        try {

            Vector products = bon.getProducts();
            for (int i = 0; i < products.size(); i++) {
                SaleItem item = (SaleItem) products.get(i);
                // Logged as sold just before the last item is sent, with the series and number of
                // the latest lock read.
                if (i + 1 == products.size()) {
                    logBon(BonStatus.BON_SELLED_NORMALLY, bon, lastNumber, lastSeries);
                }
                // 0 sold, 1 no lock before sending, 2 no lock before confirming, 3 cancel bon, 4
                // skip item.
                int sellResult = sellProduct(item);
                if (sellResult == 0) {
                    hasSold = true;
                    soldProducts.add(item);
                } else {
                    logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>  NOT SUCCESS  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

                    if (sellResult == 1) {
                        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>> CLOSED BEFORE SELL <<<<<<<<<<<<<<<<<<<<<<<");
                        throw new ClosedException();
                    }

                    if (sellResult == 2) {
                        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>> CLOSED BEFORE CONFIRM <<<<<<<<<<<<<<<<<<<<<<");
                        throw new ClosedException();
                    }

                    if (sellResult == 3) {
                        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>> ANULARE BON <<<<<<<<<<<<<<<<<<<<<<<<<<");
                        // cancelBon releases the lock and clears the total itself, so the
                        // after-sell steps are skipped.
                        cancelBon(soldProducts);
                        return;
                    }

                    if (sellResult == 4) {
                        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>> IGNORED PRODUCT <<<<<<<<<<<<<<<<<<<<<<<<<<");
                        // Skipped items stay out of soldProducts, so a cancel does not reverse
                        // them.
                        continue;
                    }
                }
            }
        } catch (ClosedException e) {
            // Only a bon with a confirmed item is logged as closed; rethrowing lets runSellLoop
            // end the session.
            if (hasSold) {
                logBon(BonStatus.BON_CLOSED_COMMAND_F, bon, lastNumber, lastSeries);
            }

            throw e;
        }

        logger.log(this, "\n");
        logger.log(this, "TOTAL CHECK AFTER SELL");
        verifyTotal(forceTotal);

        releaseLock();
    }

    /**
     * Sells the reversal lines EcrCommands builds from the confirmed items, stopping at a lock
     * failure, then clears the total regardless.
     */
    private void cancelBon(Vector products) throws ClosedException {
        int retCode;

        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>>> ANULATING BON <<<<<<<<<<<<<<<<<<<<<<<<<");
        releaseLock();

        Vector anulareBon = EcrCommands.cancellationOf(products);
        for (int i = 0; i < anulareBon.size(); i++) {
            retCode = sellProduct((SaleItem) anulareBon.get(i));
            if ((retCode == 2) || (retCode == 1)) {
                // golim totalul si basta !
                logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> ANULARE NU A REUSIT <<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> SCOT TOTALUL SI GATA <<<<<<<<<<<<<<<<<<<<<<<<<<<");
                break;
            }
        }

        releaseLock();

        send(EcrCommands.clearTotal());
    }

    /**
     * Sends one item and confirms it by comparing lock responses taken before and after; the outer
     * loop repeats the send-and-confirm cycle on confirm errors or a user retry.
     */
    private int sellProduct(SaleItem item) throws ClosedException {
        logger.log(this, "\n");
        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>  ECR " + ecrId + " : SELLING START <<<<<<<<<<<<<<<<<<<<<<<<");
        logger.log(this, ">>>>>>>>>>> PRODUCT: " + item.source + " <<<<<<<<<");

        double oldTotal = 0;

        // Not reset between cycles, so the limit of 10 applies to the item as a whole.
        int confirmErrorCount = 0;
        while (true) {
            String currentLockKey = null;
            String firstLockKey = null;
            // Lock error responses do not use up an attempt; after 3 failed sends the loop falls
            // through to confirmation.
            int retryCount = 3;
            while (true) {
                checkOpen();

                if (0 >= retryCount) {
                    break;
                }

                LockResponse lockResponse;
                if (null == (lockResponse = getLock())) {
                    return 1;
                }


                if (lockResponse.errorFlag) {
                    logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> THIS IS ERROR MESSAGE(B or F) <<<<<<<<<<<<<<<<<<<<<<<<");
                    logger.log(this, ">>>>> " + lockResponse);
                    // inseamna ca avem o eroare pe bon
                    clearLock();
                    continue;
                }

                // Kept for logBon and the journal; the total is compared after sending.
                logger.series = lockResponse.series;
                logger.number = lockResponse.number;

                lastNumber = lockResponse.number;
                lastSeries = lockResponse.series;
                oldTotal = lockResponse.total;

                currentLockKey = buildLockKey(lockResponse);

                // A retry that finds a different key means the device moved on after an earlier
                // send, so the item counts as sold and is not sent again.
                if (null == firstLockKey) {
                    firstLockKey = currentLockKey;
                } else {
                    if (!firstLockKey.equals(currentLockKey)) {
                        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>>> DUBLARE DETECTATA <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        return 0;
                    }
                }

                logger.log(this, lockResponse.toString());

                boolean sellOK = false;
                // Up to 8 sends per attempt, stopping at the first reply with status 0.
                for (int r = 0; r < 8; r++) {
                    logger.log(this, ">> retry index = " + r);
                    send(item.rawMessage);
                    lockResponse = read(100);
                    logger.log(this, lockResponse.toString());
                    if (lockResponse.status == 0) {
                        sellOK = true;
                        break;
                    }
                }

                if (sellOK) {
                    break;
                } else {
                    // Drops the cached lock so the next attempt, 3 seconds later, reads fresh
                    // values.
                    clearLock();
                    retryCount--;
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e1) {
                    }
                }
            }

            logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> SELLED, CONFIRMING... <<<<<<<<<<<<<<<<<<<<<<<<");

            // Forces getLock to acquire a new lock whose key and total reflect the item just sent.
            releaseLock();
            clearLock();

            double newTotal;
            boolean wrongProductTotal = false;

            LockResponse lockResponse;
            if (null == (lockResponse = getLock())) {
                return 2;
            }

            if (lockResponse.errorFlag) {
                logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> CONFIRM: THIS IS ERROR MESSAGE(B or F) <<<<<<<<<<<<<<<<<<<<<<<<");
                logger.log(this, ">>>>> " + lockResponse);

                // Errors 1 to 10 restart the cycle, resending the item; on the 11th,
                // currentLockKey takes the new key so the comparison below fails and the user is
                // asked.
                confirmErrorCount++;
                if (confirmErrorCount <= 10) {
                    continue;
                } else {
                    logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> NUMBER OF ERROR ATTEMPTS REACHED THE LIMIT, SHOWING ERROR DIALOG <<<<<<<<<<<<<<<<<");
                    currentLockKey = buildLockKey(lockResponse);
                }
            }

            String newLockKey = buildLockKey(lockResponse);

            // An unchanged total is accepted when it is -1 or price times quantity is at most
            // 0.0001; price 2.5 and quantity 2 give 5.0, so the total is wrong.
            if (item.itemType == ItemType.PRODUCT) {
                newTotal = lockResponse.total;
                logger.log(this, "AVEM UN PRODUCT : OLD TOTAL : " + oldTotal + " NEW TOTAL : " + newTotal);
                if (newTotal != oldTotal) {
                    wrongProductTotal = false; // nici vorba
                } else {
                    if (oldTotal == -1) {
                        logger.log(this, "CASA DE MARCAT FOAAARTE VECHE . NU AM CAMP DE TOTAL !! ");
                        wrongProductTotal = false;
                    } else {
                        double price = item.Price;
                        double qty = item.Quantity;
                        double value = price * qty;
                        logger.log(this, "PRODUCT PRICE " + price + " qty : " + qty + " value : " + value);

                        if (value <= 0.0001) {
                            logger.log(this, "PRODUCT VALUE IS ZERO. OK !!");
                        } else {
                            logger.log(this, "TOTAL IS WRONG !! ");
                            wrongProductTotal = true;
                        }
                    }
                }
            }

            // An unchanged key means the device reports the same series, number and code as before
            // sending.
            if (currentLockKey.equals(newLockKey) || wrongProductTotal) {
                logger.log(this, ">>>>>>>>>>>>>>>>>>>>>> CONFIRM FAILED <<<<<<<<<<<<<<<<<<<<<<<<<");
                clearLock();
                Log.debug(this, "ECR INTERFACE: PRODUCT PRINT FAILED");

                int retVal;
                // Answer 2 skips the item, 1 cancels the bon, anything else retries it.
                if (2 == (retVal = userPrompt.showProductError(item.getProduct()))) {
                    Log.debug(this, "ECR INTERFACE: user choose IGNORE PRODUCT");
                    return 4; // merge mai departe
                } else if (1 == retVal) {
                    Log.debug(this, "ECR INTERFACE: user choose ANULARE BON");
                    return 3; // anuleaza si termina bon-ul
                } else {
                    Log.debug(this, "ECR INTERFACE: user choose RETRY PRODUCT");
                }
            } else {
                break;
            }
        }

        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> CONFIRMED <<<<<<<<<<<<<<<<<<<<<<<<<<<");
        return 0;
    }

    /**
     * Waits for a response without error flag, then clears the total if alwaysClear is set or a
     * total is reported.
     */
    private void verifyTotal(boolean alwaysClear) throws ClosedException, CancelledException {

        logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> VERIFYING TOTAL START <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

        while (true) {
            LockResponse confirmResponse = getLock();

            // Checked after each lock read; resets the flag so only the current bon is dropped.
            if (closeRequested) {
                closeRequested = false;
                throw new CancelledException();
            }

            if (confirmResponse.errorFlag) {
                logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> THIS IS ERROR MESSAGE <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                // Release and retry with a new lock.
                releaseLock();
                continue;
            }

            if (confirmResponse != null) {
                String mesaj;
                if (alwaysClear) {
                    mesaj = ">>>>>>>>> FORCED TOTAL FOR: " + confirmResponse.totalText();
                    Log.debug(this, mesaj);
                    logger.log(this, mesaj);
                } else {
                    mesaj = ">>>>>>>>> GETTING TOTAL FROM THIS: " + confirmResponse.totalText();
                    Log.debug(this, mesaj);
                    logger.log(this, mesaj);
                }

                if (alwaysClear || confirmResponse.hasTotal()) {
                    logger.log(this, ">>>>> FOUND LEFT TOTAL, CLEARING IT UP");
                    int clearResult = send(EcrCommands.clearTotal()); // xreset total
                    clearLock();
                    logger.log(this, ">>>>> CLEAR RESULT = " + clearResult);
                } else {
                    logger.log(this, ">>>>> TOTAL IS ZERO, DOING NOTHING");
                }
                logger.log(this, ">>>>>>>>>>>>>>>>>>>>>> VERIFYING TOTAL END <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                return;
            } else {
                clearLock();
            }
        }
    }

    /**
     * Repeated calls return the same response until clearLock.
     */
    private LockResponse getLock() throws ClosedException {
        LockResponse lockResponse;
        if (currentLock != null) {
            logger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> USING LAST LOCK <<<<<<<<<<<<<<<<<<<<<<");
            lockResponse = currentLock;
        } else {
            lockResponse = acquireLock();
            currentLock = lockResponse;
        }
        return lockResponse;
    }

    /**
     * Sends nothing to the device, unlike releaseLock.
     */
    private void clearLock() {
        logger.log(this, ">>>>>> Clearing current lock");
        currentLock = null;
    }

    /**
     * Repeats request, read and acknowledge until the device reports it is locked; after 10
     * seconds recover(false) chooses between a new attempt window and ClosedException.
     */
    private LockResponse acquireLock() throws ClosedException {
        while (true) {

            try {
                logger.log(this, "Acquiring lock");
                long startTime = System.currentTimeMillis();

                while (true) {
                    checkOpen();

                    if ((System.currentTimeMillis() - startTime) >= 10000L) {
                        throw new LockTimeoutException();
                    }

                    if ((null != pending) && (pending.count() > 0)) {
                        pending.clear();
                    }

                    // request lock
                    sendLock(LockCommand.REQUEST);

                    LockResponse lockResponse = read(150);
                    // Non-lock replies are ignored and the request is resent.
                    if (!lockResponse.isLockResponse()) {
                        continue;
                    }

                    // Acknowledged whether or not the lock was granted.
                    sendLock(LockCommand.ACKNOWLEDGE);

                    if (lockResponse.isLocked()) {
                        // the licence holds if the key from the ECR matches one of the known ones
                        String licenseKey = lockResponse.licenseKey;
                        // A null key keeps the previous licensed value; otherwise licensed is true
                        // only if a stored key accepts it.
                        if (licenseKey != null) {
                            licenseState.licensed = false;
                            for (int i = 0; i < licenseState.keys.size() && !licenseState.licensed; i++) {
                                if (DialogUtils.isLicensed(licenseKey, (String) licenseState.keys.get(i))) {
                                    licenseState.licensed = true;
                                }
                            }
                        }
                        return lockResponse;
                    } else if (lockResponse.status == 1) {
                        releaseLock();
                    }
                }
            } catch (LockTimeoutException e) {
                logger.logException(this, e);

                if (!recover(false)) {
                    throw new ClosedException();
                }
            }
        }
    }

    /**
     * Series 12, number 345 and code 7 give 12_345_7.
     */
    private static String buildLockKey(LockResponse lockResponse) {
        return lockResponse.series + "_" + lockResponse.number + "_" + lockResponse.code;
    }

    /**
     * The next getLock therefore performs a fresh handshake.
     */
    private void releaseLock() throws ClosedException {

        logger.log(this, "Releasing lock");

        clearLock();
        sendLock(LockCommand.RELEASE); // Eliberam lock-ul
    }
}
