#!/usr/bin/env python3
"""Stand-in for the app's API server, which can't be had here.

A small JSON HTTP server on localhost, on the standard library alone, that serves sign-in and every
call ApiClient makes. It keeps the records of seed.json (beside this file) in memory: sign-in checks
the stored password and issues a token, every other call checks that token and the account's kind,
and the figures are computed from the stored records. Payout and withdrawal requests are checked,
recorded as pending and lower the balance; nothing is written back to the file.

    python3 stubs/api_server.py [--port 8765] [--seed stubs/seed.json]
"""
import argparse
import datetime
import json
import os
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = {}
TOKENS = {}  # token -> account email


def owned(table, account):
    return [r for r in DATA[table] if r["account"] == account["email"]]


def total(records, statuses=None, field="amount"):
    return sum(float(r[field]) for r in records if statuses is None or r["status"] in statuses)


def profile(account, *fields):
    return {f: account.get(f, "") for f in ("first_name", "last_name", "account_status") + fields}


# Marketing: commissions are pending until approved; the balance is what approved commissions
# brought in less every payout that was not rejected.

def marketing_balance(account):
    return (total(owned("marketing_commissions", account), {"approved"})
            - total([p for p in owned("marketing_payouts", account) if p["status"] != "rejected"]))


def marketing_dashboard(account, handler):
    commissions = owned("marketing_commissions", account)
    month = datetime.date.today().strftime("%Y-%m")
    info = profile(account, "referral_code")
    info["balance"] = marketing_balance(account)
    host = handler.headers.get("Host", "localhost")
    return {
        "profile": info,
        "stats": {
            "total_referrals": len(owned("marketing_referrals", account)),
            "this_month_earnings": total([c for c in commissions if c["created_at"].startswith(month)]),
            "pending_amount": total(commissions, {"pending"}),
        },
        "referral_link": f"http://{host}/join?ref={account['referral_code']}",
    }


def marketing_commissions(account, handler):
    names = {r["id"]: r["name"] for r in owned("marketing_referrals", account)}
    return {"commissions": [dict(c, referral_name=names.get(c["referral_id"], ""))
                            for c in reversed(owned("marketing_commissions", account))]}


def marketing_payouts(account, handler):
    return {"payouts": list(reversed(owned("marketing_payouts", account)))}


def withdraw(table, balance, account, body):
    """Checks a payout or withdrawal request against the balance and records it as pending."""
    try:
        amount = float(body.get("amount"))
    except (TypeError, ValueError):
        amount = 0.0
    destination = str(body.get("destination", "")).strip()
    method = str(body.get("payout_method", "")).strip()
    if amount <= 0:
        return 400, {"success": False, "message": "Enter an amount greater than zero."}
    if amount > balance:
        return 400, {"success": False, "message": "Amount exceeds your balance."}
    if not destination or not method:
        return 400, {"success": False, "message": "Payout method and destination are required."}
    record = {"account": account["email"], "amount": amount, "status": "pending", "payout_method": method,
              "destination": destination, "requested_at": datetime.date.today().isoformat(), "reference": ""}
    DATA[table].append(record)
    return 200, {"success": True, "message": "Request received.", "request": record}


def marketing_payout_request(account, handler):
    return withdraw("marketing_payouts", marketing_balance(account), account, handler.body)


# Staff: the modules assigned to the account, in the catalogue's order, with its access level.

def staff_dashboard(account, handler):
    assigned = account.get("modules", {})
    return {
        "profile": profile(account, "job_title", "department_name"),
        "navigation": [dict(m, access_level=assigned[m["slug"]]) for m in DATA["modules"] if m["slug"] in assigned],
    }


# Technical: earnings are pending, approved or paid; the balance is the approved ones, not yet paid.

def subscription(account):
    sub = owned("subscriptions", account)
    if not sub:
        return None
    sub = dict(sub[0])
    due = datetime.date.fromisoformat(sub["next_payment_due"])
    sub["is_active"] = sub["subscription_status"] == "active"
    sub["days_until_due"] = (due - datetime.date.today()).days
    return sub


def earnings_summary(account):
    earnings = owned("earnings", account)
    return {
        "pending_amount": total(earnings, {"pending"}, "earning_amount"),
        "approved_amount": total(earnings, {"approved"}, "earning_amount"),
        "paid_amount": total(earnings, {"paid"}, "earning_amount"),
        "total_jobs": len(owned("jobs", account)),
    }


def technical_dashboard(account, handler):
    info = profile(account)
    info["balance"] = total(owned("earnings", account), {"approved"}, "earning_amount")
    return {
        "profile": info,
        "subscription": subscription(account),
        "earnings_summary": earnings_summary(account),
        "referral_summary": {"total_referrals": len(owned("technician_referrals", account))},
    }


def technical_jobs(account, handler):
    earned = {e["booking_number"]: e for e in owned("earnings", account)}
    jobs = []
    for job in reversed(owned("jobs", account)):
        earning = earned.get(job["booking_number"], {})
        jobs.append(dict(job, earning_amount=earning.get("earning_amount", 0), earning_status=earning.get("status", "")))
    return {"jobs": jobs}


def technical_earnings(account, handler):
    return {"summary": earnings_summary(account), "earnings": list(reversed(owned("earnings", account)))}


def technical_subscription(account, handler):
    return {"subscription": subscription(account),
            "payments": list(reversed(owned("subscription_payments", account)))}


def referral_wallet(account):
    return (total(owned("referral_commissions", account), {"approved"})
            - total([w for w in owned("referral_withdrawals", account) if w["status"] != "rejected"]))


def technical_referrals(account, handler):
    downline = owned("technician_referrals", account)
    commissions = owned("referral_commissions", account)
    return {
        "wallet": {"balance": referral_wallet(account)},
        "summary": {
            "total_referrals": len(downline),
            "active_referrals": len([d for d in downline if d["status"] == "active"]),
            "total_commission": total(commissions, {"approved"}),
        },
        "downline": downline,
        "commissions": list(reversed(commissions)),
    }


def technical_withdrawals(account, handler):
    return {"withdrawals": list(reversed(owned("referral_withdrawals", account)))}


def technical_withdrawal_request(account, handler):
    return withdraw("referral_withdrawals", referral_wallet(account), account, handler.body)


ROUTES = {
    ("GET", "/api/marketing/dashboard"): ("marketing", marketing_dashboard),
    ("GET", "/api/marketing/commissions"): ("marketing", marketing_commissions),
    ("GET", "/api/marketing/payouts"): ("marketing", marketing_payouts),
    ("POST", "/api/marketing/payouts"): ("marketing", marketing_payout_request),
    ("GET", "/api/staff/dashboard"): ("staff", staff_dashboard),
    ("GET", "/api/technical/dashboard"): ("technical", technical_dashboard),
    ("GET", "/api/technical/jobs"): ("technical", technical_jobs),
    ("GET", "/api/technical/earnings"): ("technical", technical_earnings),
    ("GET", "/api/technical/subscription"): ("technical", technical_subscription),
    ("GET", "/api/technical/referrals"): ("technical", technical_referrals),
    ("GET", "/api/technical/referrals/withdrawals"): ("technical", technical_withdrawals),
    ("POST", "/api/technical/referrals/withdrawals"): ("technical", technical_withdrawal_request),
}


def login(body):
    email = str(body.get("email", "")).strip().lower()
    account = next((a for a in DATA["accounts"] if a["email"] == email), None)
    if account is None or account["password"] != body.get("password"):
        return 401, {"success": False, "message": "Invalid email or password."}
    token = secrets.token_hex(16)
    TOKENS[token] = account["email"]
    return 200, {"success": True, "token": token, "account_type": account["account_type"]}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(*self.route())

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            self.body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.answer(400, {"success": False, "message": "The body is not JSON."})
        self.answer(*self.route())

    def route(self):
        path = self.path.split("?")[0]
        if (self.command, path) == ("POST", "/api/auth/login"):
            return login(self.body)
        if (self.command, path) not in ROUTES:
            return 404, {"success": False, "message": "Not found."}
        kind, handler = ROUTES[(self.command, path)]
        auth = self.headers.get("Authorization", "")
        email = TOKENS.get(auth[len("Bearer "):]) if auth.startswith("Bearer ") else None
        if email is None:
            return 401, {"success": False, "message": "Sign in first."}
        account = next(a for a in DATA["accounts"] if a["email"] == email)
        if account["account_type"] != kind:
            return 403, {"success": False, "message": "Not available to this account."}
        result = handler(account, self)
        return (200, dict(result, success=True)) if isinstance(result, dict) else result

    def answer(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    args = parser.parse_args()
    with open(args.seed) as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    print(f"API stand-in on http://localhost:{args.port}/api", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
