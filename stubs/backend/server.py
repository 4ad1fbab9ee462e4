#!/usr/bin/env python3
"""Stands for the app's backend server (POST /index.php/api/<name>, JSON in and out), which can't
be had. State lives in memory, seeded from data.json. SMS codes are printed, not sent.
Test hooks: GET /stub/otp?mobile_number=N, GET /stub/state, POST /stub/reset,
POST /stub/app?latestVersion=V (sets what /app_update.json offers),
POST /stub/reply?api=NAME&status=S&body=TEXT (the next call to that service gets this reply)."""
import argparse, json, math, os, random, struct, sys, threading, time, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
KINDS = ("hospital", "clinic", "fire_station", "police_station")
RADIUS = 25.0  # miles from a project within which emergency centres count as its own
lock = threading.RLock()
state, base = {}, ""


class Fail(Exception):
    pass


def reset():
    global state
    with open(DATA) as f:
        state = json.load(f)
    for p in state["projects"]:
        p["alertraised"] = 0
    state.update(otps={}, alerts=[], pushes=[], replies={})


def ok(message="Success", title="Success", **extra):
    return dict(response_code="200", title=title, message=message, **extra)


def num(b, key, cast=int):
    try:
        return cast(b.get(key) or 0)
    except (TypeError, ValueError):
        raise Fail("400", "Invalid request", f"{key} is not valid.")


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def url(path):
    return base + path if path.startswith("/") else path


def miles(lat1, lng1, lat2, lng2):
    f1, f2, dl = math.radians(lat1), math.radians(lat2), math.radians(lng2 - lng1)
    a = math.sin((f2 - f1) / 2) ** 2 + math.cos(f1) * math.cos(f2) * math.sin(dl / 2) ** 2
    return 3958.8 * 2 * math.asin(math.sqrt(a))


def by_mobile(b):
    m = str(b.get("mobile_number") or "")
    return next((u for u in state["users"] if u["mobile_number"] == m), None)


def user(b):
    uid = num(b, "user_id")
    u = next((u for u in state["users"] if u["user_id"] == uid), None)
    if not u:
        raise Fail("404", "User not found", "No user is registered with this id.")
    if b.get("token"):
        u["token"] = b["token"]
    return u


def project(b):
    pid = num(b, "project_id")
    p = next((p for p in state["projects"] if p["project_id"] == pid), None)
    if not p:
        raise Fail("404", "Project not found", "No project has this id.")
    return p


def role(p, u, admin=False):
    r = p["members"].get(str(u["user_id"]))
    if r is None:
        raise Fail("403", "Not checked in", "You are not checked in to this project.")
    if admin and r == 0:
        raise Fail("403", "Not allowed", "Only a site administrator can do this.")
    return r


def send_otp(mobile, app_hash):
    code = state["otps"].get(mobile)
    while code == state["otps"].get(mobile):  # a new code always differs from the one it replaces
        code = f"{random.randint(0, 999999):06d}"
    state["otps"][mobile] = code
    print(f"SMS to {mobile}: <#> Your verification code is {code} {app_hash or ''}", flush=True)


def push(p, log, flag, actor_role, to, **data):
    """Records the push notification a real server would send to each user in `to`."""
    data.update(user_type=actor_role, alert_flag=flag, project_id=p["project_id"], log_id=log["log_id"],
                project_name=p["project_name"], title=p["project_name"])
    data = {k: str(v) for k, v in data.items()}
    for uid in to:
        u = next(u for u in state["users"] if u["user_id"] == uid)
        state["pushes"].append({"to": uid, "token": u.get("token", ""), "data": data})


def alert_result(log):
    return json.dumps({"mobile": log["mobile"], "reason": "" if log["reason"] == 8 else log["reason_name"],
                       "created_at": log["created_at"], "comment": log["comment"]})


def members(p, roles=(0, 1, 2), but=None):
    return [int(k) for k, r in p["members"].items() if r in roles and int(k) != but]


def user_projects(u, b):
    lat, lng = num(b, "lat", float), num(b, "lng", float)
    keys = ("project_id", "project_name", "project_address", "project_type", "state_name", "lat", "lng", "alertraised")
    return [dict({k: p[k] for k in keys}, role=p["members"][str(u["user_id"])],
                 distance_in_miles=round(miles(lat, lng, p["lat"], p["lng"]), 2))
            for p in state["projects"] if str(u["user_id"]) in p["members"]]


def nearby(p, kind, lat, lng):
    found = [dict(c, lat=str(c["lat"]), lng=str(c["lng"]), distance=round(miles(lat, lng, c["lat"], c["lng"]), 2))
             for c in state["centres"][kind] if miles(p["lat"], p["lng"], c["lat"], c["lng"]) <= RADIUS]
    return sorted(found, key=lambda c: c["distance"])


def origin(p, b):
    lat, lng = num(b, "lat", float), num(b, "lng", float)
    return (lat, lng) if lat or lng else (p["lat"], p["lng"])


def find_log(b):
    lid = num(b, "log_id")
    log = next((a for a in state["alerts"] if a["log_id"] == lid), None)
    if not log:
        raise Fail("404", "Alert not found", "This alert does not exist.")
    if log["status"] != "raised":
        raise Fail("409", "Alert closed", f"This alert is already {log['status']}.")
    if b.get("project_id") and num(b, "project_id") != log["project_id"]:
        raise Fail("400", "Wrong project", "This alert belongs to another project.")
    return log, next(p for p in state["projects"] if p["project_id"] == log["project_id"])


def login(b):
    u = by_mobile(b)
    if not u:
        raise Fail("404", "Not registered", "This mobile number is not registered. Please register first.")
    if b.get("token"):
        u["token"] = b["token"]
    send_otp(u["mobile_number"], b.get("hash"))
    return ok("Login successful.", user_id=u["user_id"], first_name=u["first_name"], last_name=u["last_name"])


def register_end_user(b):
    m = str(b.get("mobile_number") or "")
    if not (m.isdigit() and 6 <= len(m) <= 15):
        raise Fail("400", "Invalid mobile number", "Please enter a valid mobile number.")
    if not str(b.get("first_name") or "").strip() or not str(b.get("last_name") or "").strip():
        raise Fail("400", "Name required", "Please enter your first and last name.")
    if by_mobile(b):
        raise Fail("409", "Already registered", "This mobile number is already registered. Please log in.")
    uid = max((u["user_id"] for u in state["users"]), default=0) + 1
    state["users"].append({"user_id": uid, "first_name": b["first_name"], "last_name": b["last_name"],
                           "mobile_number": m, "email_id": b.get("email_id") or "", "token": b.get("token") or ""})
    send_otp(m, b.get("hash"))
    return ok("Registration successful.", user_id=uid)


def verify_otp(b):
    u = by_mobile(b)
    if not u:
        raise Fail("404", "Not registered", "This mobile number is not registered.")
    if state["otps"].get(u["mobile_number"]) != str(b.get("otp_number") or "") or not b.get("otp_number"):
        raise Fail("400", "Invalid OTP", "The code you entered is not valid. Please try again.")
    del state["otps"][u["mobile_number"]]
    if b.get("token"):
        u["token"] = b["token"]
    return ok("Your mobile number is verified.", user_id=u["user_id"])


def resend_otp(b):
    u = by_mobile(b)
    if not u:
        raise Fail("404", "Not registered", "This mobile number is not registered.")
    send_otp(u["mobile_number"], b.get("hash"))
    return ok("A new code has been sent to your mobile number.", title="Code sent")


def getprojects(b):
    return ok("Projects found.", result=user_projects(user(b), b))


def check_in(b):
    u = user(b)
    key, val, what = ("pin", b.get("pin"), "PIN") if num(b, "isPin") == 1 else ("qr_code", b.get("qrcode"), "QR code")
    p = next((p for p in state["projects"] if val and p[key] == str(val)), None)
    if not p:
        raise Fail("404", "Check-in failed", f"No project matches this {what}. Please try again.")
    p["members"].setdefault(str(u["user_id"]), 0)
    return ok(f"You are checked in to {p['project_name']}.", result=user_projects(u, b))


def projectdetail_cmp(b):
    u, p = user(b), project(b)
    role(p, u)
    keys = ("project_name", "project_address", "project_type", "country", "state_name", "city", "zip", "qr_code",
            "pin", "key_pin", "lat", "lng", "company_id", "created_at")
    buildings = [dict(d, evacuation_map_image=url(d["evacuation_map_image"]), image=url(d["evacuation_map_image"]))
                 for d in p["buildings"]]
    return ok(result=[dict({k: p[k] for k in keys}, id=p["project_id"], guid=p["project_id"], created_by=1,
                           modified_by=1, updated_at=p["created_at"], is_alarmed=p["alertraised"] == 1,
                           isdeleted=False, isenable=True, building_details=buildings)])


def emeregencycenterdetail(b):
    u, p = user(b), project(b)
    role(p, u)
    return ok(result={k: nearby(p, k, *origin(p, b)) for k in KINDS})


def emergencyprotocoldetail(b):
    u, p = user(b), project(b)
    role(p, u)
    clinics = [{"clinic_id": c["id"], "clinic_name": c["name"], "clinic_address": c["address"],
                "clinic_contact_no": c["contact_no"], "lat": float(c["lat"]), "lng": float(c["lng"])}
               for c in nearby(p, "clinic", *origin(p, b)) if c["is_recommended"] == 1]
    return ok(result={"result": {"protocol_details": p["protocol"], "recommanded_clinic": clinics}})


def emergencycontactdetail(b):
    u, p = user(b), project(b)
    role(p, u)
    return ok(result=[dict(c, project_id=p["project_id"], profile_picture=url(c["profile_picture"]),
                           created_at=p["created_at"], updated_at=p["created_at"], created_by=1, updated_by=1,
                           isdeleted=0) for c in p["contacts"]])


def get_reason_list(b):
    user(b)
    return ok(result=state["reasons"])


def get_decline_reason_list(b):
    user(b)
    return ok(result=state["decline_reasons"])


def raisedalert_enduser(b):
    u, p = user(b), project(b)
    r = role(p, u)
    if p["alertraised"]:
        raise Fail("409", "Alert already raised", "An alert is already active for this project.")
    reason = next((x for x in state["reasons"] if x["id"] == num(b, "reason")), None)
    if not reason:
        raise Fail("400", "Invalid reason", "Please select the type of emergency.")
    comment = str(b.get("comment") or "")
    if reason["id"] == 8 and not comment.strip():
        raise Fail("400", "Comment required", "Please describe the emergency.")
    log = {"log_id": len(state["alerts"]) + 1, "project_id": p["project_id"], "user_id": u["user_id"],
           "user_type": r, "mobile": u["mobile_number"], "reason": reason["id"], "reason_name": reason["name"],
           "comment": comment, "lat": num(b, "lat", float), "lng": num(b, "lng", float),
           "status": "raised" if r == 0 else "active", "created_at": now()}
    state["alerts"].append(log)
    p["alertraised"] = 1
    if r == 0:
        push(p, log, 1, 0, members(p, (1, 2)), result=alert_result(log), body=reason["name"])
        msg = "Your alert has been sent to the site administrators."
    else:
        push(p, log, 2, r, members(p, but=u["user_id"]), result=alert_result(log), body=reason["name"])
        msg = f"Everyone on {p['project_name']} has been alerted."
    return ok(msg, title="Alert raised", log_id=log["log_id"], created_at=log["created_at"])


def accept_alert(b):
    u = user(b)
    log, p = find_log(b)
    r = role(p, u, admin=True)
    log.update(status="accepted", accepted_by=u["user_id"], accepted_at=now())
    push(p, log, 2, r, members(p, but=u["user_id"]), result=alert_result(log), body=log["reason_name"])
    return ok("You accepted the alert. Everyone on the project is being alerted.", title="Alert accepted")


def decline_alert(b):
    u = user(b)
    log, p = find_log(b)
    r = role(p, u, admin=True)
    why = next((x for x in state["decline_reasons"] if x["id"] == num(b, "decline_id")), None)
    if not why:
        raise Fail("400", "Invalid reason", "Please select a reason to decline.")
    text = str(b.get("decline_reason") or "").strip() if why["name"] == "Other" else why["name"]
    if not text:
        raise Fail("400", "Reason required", "Please enter the reason to decline.")
    log.update(status="declined", declined_by=u["user_id"], decline_id=why["id"], decline_reason=text,
               declined_at=now())
    p["alertraised"] = 0
    push(p, log, 3, r, [log["user_id"]], reason=text, body=text)
    return ok("The alert has been declined.", title="Alert declined")


def deactivate(b):
    u, p = user(b), project(b)
    r = role(p, u, admin=True)
    if not p["alertraised"]:
        raise Fail("409", "No active alert", "There is no active alert for this project.")
    for log in state["alerts"]:
        if log["project_id"] == p["project_id"] and log["status"] in ("raised", "active", "accepted"):
            log.update(status="deactivated", deactivated_by=u["user_id"], deactivate_comment=b.get("comment") or "",
                       deactivated_at=now())
            push(p, log, 4, r, members(p, but=u["user_id"]), body="Safety protocol deactivated")
    p["alertraised"] = 0
    return ok("The safety protocol has been deactivated.", title="Protocol deactivated")


def get_general_notification(b):
    p = project(b)
    items = [{k: n[k] for k in ("id", "title", "message", "created_at")}
             for n in state["notifications"] if n["project_id"] == p["project_id"]]
    if not items:
        raise Fail("404", "No notifications", "There are no notifications for this project.")
    return ok(result=sorted(items, key=lambda n: n["created_at"], reverse=True))


def delete_notification(b):
    p, nid = project(b), num(b, "notification_id")
    n = next((n for n in state["notifications"] if n["id"] == nid and n["project_id"] == p["project_id"]), None)
    if not n:
        raise Fail("404", "Not found", "This notification does not exist.")
    state["notifications"].remove(n)
    return ok("Notification deleted successfully.")


def updatelocation(b):
    u = user(b)
    u.update(lat=num(b, "lat", float), lng=num(b, "lng", float), location_at=now())
    return ok("Location updated.")


API = {f.__name__: f for f in (login, register_end_user, verify_otp, resend_otp, getprojects, check_in, deactivate,
                               projectdetail_cmp, emeregencycenterdetail, emergencycontactdetail,
                               emergencyprotocoldetail, get_reason_list, raisedalert_enduser, accept_alert,
                               get_decline_reason_list, decline_alert, get_general_notification,
                               delete_notification, updatelocation)}


def png(name, w=160, h=120):
    rgb = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    rows = b"".join(b"\0" + rgb * w for _ in range(h))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, ctype="application/json"):
        data = body if isinstance(body, bytes) else (body if isinstance(body, str) else json.dumps(body)).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        u = urlparse(self.path)
        with lock:
            if u.path == "/app_update.json":
                return self.reply(200, dict(state["app"], url=url(state["app"]["url"])))
            if u.path == "/stub/state":
                return self.reply(200, state)
            if u.path == "/stub/otp":
                code = state["otps"].get(parse_qs(u.query).get("mobile_number", [""])[0])
                return self.reply(200, code, "text/plain") if code else self.reply(404, "no code", "text/plain")
            if u.path.startswith("/images/") and u.path.endswith(".png") and json.dumps(state).count(u.path):
                return self.reply(200, png(u.path), "image/png")
        self.reply(404, {"response_code": "404", "title": "Not found", "message": "No such page."})

    def do_POST(self):
        path = urlparse(self.path).path
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with lock:
            if path == "/stub/reset":
                reset()
                return self.reply(200, ok("Reset."))
            if path == "/app_update.json":
                return self.do_GET()
            if path == "/stub/app":
                state["app"].update((k, v[0]) for k, v in parse_qs(urlparse(self.path).query).items())
                return self.reply(200, ok("Set."))
            if path == "/stub/reply":
                q = parse_qs(urlparse(self.path).query)
                state["replies"][q["api"][0]] = [int(q.get("status", ["200"])[0]), q.get("body", [""])[0]]
                return self.reply(200, ok("Set."))
            name = path.rsplit("/", 1)[-1]
            if name in state["replies"]:
                return self.reply(*state["replies"].pop(name))
            if not path.startswith("/index.php/api/") or name not in API:
                return self.reply(404, {"response_code": "404", "title": "Not found", "message": "Unknown service."})
            try:
                b = json.loads(raw or b"{}") or {}
                if not isinstance(b, dict):
                    raise ValueError
            except ValueError:
                return self.reply(200, {"response_code": "400", "title": "Invalid request", "message": "Bad JSON."})
            try:
                self.reply(200, API[name](b))
            except Fail as f:
                self.reply(200, {"response_code": f.args[0], "title": f.args[1], "message": f.args[2]})
            except Exception:
                traceback.print_exc(file=sys.stdout)
                self.reply(500, {"response_code": "500", "title": "Server error", "message": "Please try again."})

    def log_message(self, *args):
        pass


def main():
    global base
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--exit-on-eof", action="store_true", help="stop when stdin closes (the parent died)")
    args = ap.parse_args()
    reset()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    base = f"http://127.0.0.1:{server.server_address[1]}"
    print(base, flush=True)
    if args.exit_on_eof:
        threading.Thread(target=lambda: (sys.stdin.read(), os._exit(0)), daemon=True).start()
    server.serve_forever()


if __name__ == "__main__":
    main()
