/*
 * Tests the payment methods against the Billing class, whose paid flag decides whether payments
 * are refused. data() checks result and reason, then parses the reply's data as JSON. The paid
 * test restores the flag in finally, so later tests again see unpaid billing.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.*;

import Client.Billing;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class PaymentTest extends PluginHarness {
    private static final String AMOUNT = "{\"amount\":\"100\"}";

    private JSONObject data(Map<String, Object> reply, boolean result) throws Exception {
        assertEquals(result, reply.get("result"));
        assertEquals(0, reply.get("reason"));
        return new JSONObject((String) reply.get("data"));
    }

    @Test
    public void beforeLoginEachRequestFailsAtOnce() {
        call("initialize", "appKey", "key");
        Map<String, Object> refused = result(false, -1);
        // Before login, each request is refused with reason -1 and empty data.
        refused.put("data", "");
        assertEquals(refused, callMap("mtcPaymentRecord", "pcInfo", AMOUNT));
        assertEquals(refused, callMap("mtcPaymentCommon", "pcAction", "pay", "pcInfo", "{}"));
        assertEquals(refused, callMap("mtcGetCredit", "pcInfo", "{}"));
    }

    @Test
    public void unpaidGivesCreditButRefusesPayments() throws Exception {
        Billing.setPaid(false);
        login("payUnpaid", "pw");
        assertEquals(0, data(callMap("mtcGetCredit", "pcInfo", "{}"), true).getDouble("credit"), 0);
        // An unpaid payment record carries code 402 under MtcResponseReasonKey, while the generic
        // command carries refusal text under that key instead.
        assertEquals(402, data(callMap("mtcPaymentRecord", "pcInfo", AMOUNT), false).getInt("MtcResponseReasonKey"));
        assertTrue(data(callMap("mtcPaymentCommon", "pcAction", "pay", "pcInfo", "{}"), false)
                .getString("MtcResponseReasonKey").contains("unpaid"));
    }

    @Test
    public void paidRecordsCreditAndRunsCommand() throws Exception {
        try {
            Billing.setPaid(true);
            login("payPaid", "pw");
            // The ledger starts this user at 0, so recording 100 gives a current credit of 100,
            // and getCredit later reads the same 100.
            assertEquals(100, data(callMap("mtcPaymentRecord", "pcInfo", AMOUNT), true)
                    .getDouble("MtcPaymentCurrentCreditKey"), 0);
            // The command name and the pcInfo fields come back together under
            // MtcPaymentInformationKey.
            JSONObject info = data(callMap("mtcPaymentCommon", "pcAction", "pay", "pcInfo", "{\"orderId\":\"o-1\"}"), true)
                    .getJSONObject("MtcPaymentInformationKey");
            assertEquals("pay", info.getString("cmd"));
            assertEquals("o-1", info.getString("orderId"));
            assertEquals(100, data(callMap("mtcGetCredit", "pcInfo", "{}"), true).getDouble("credit"), 0);
        } finally {
            Billing.setPaid(false);
        }
    }
}
