-- Local XMPP server for the app's chat (prosody 0.12). tools/services.sh starts it.
run_as_root = true
daemonize = false
-- no pidfile: the scripts stop it by its process
data_path = "run/prosody"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
certificates = "/etc/prosody/certs"
log = { info = "run/prosody/prosody.log" }
modules_enabled = { "roster", "saslauth", "disco", "private", "vcard", "register", "ping", "presence", "message", "iq", "offline" }
modules_disabled = { "s2s", "tls", "posix" }

VirtualHost "chat.travel.example"
Component "conference.chat.travel.example" "muc"
	-- a room is usable once its first member has joined it (the app's server makes the groups)
	muc_room_locking = false
