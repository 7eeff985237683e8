package stubs.server;

/**
 * The data the stand-in backend ships, read once by {@link StubBackend}: stations along the line
 * (west to east, with fare zones and platforms [towards the airport, towards Drammen]), running
 * minutes between neighbouring stations, the timetable pattern, ticket types with fare factors,
 * adult fares by zone distance, monthly fare caps, daily flights from the airport, a test user,
 * terms pages and a welcome message. Times are local (Europe/Oslo) minutes after midnight.
 */
final class StubData {

    private StubData() {
    }

    static final String JSON = """
{
  "timeZone": "Europe/Oslo",
  "stations": [
    {"id": "DRM", "name": "Drammen", "lat": 59.7405, "lon": 10.2045, "zone": 0, "platforms": ["3", "4"]},
    {"id": "ASR", "name": "Asker", "lat": 59.8335, "lon": 10.4345, "zone": 1, "platforms": ["2", "3"]},
    {"id": "SV", "name": "Sandvika", "lat": 59.8911, "lon": 10.5230, "zone": 1, "platforms": ["2", "3"]},
    {"id": "STB", "name": "Stabekk", "lat": 59.9096, "lon": 10.6140, "zone": 2, "platforms": ["1", "2"]},
    {"id": "LYS", "name": "Lysaker", "lat": 59.9130, "lon": 10.6380, "zone": 2, "platforms": ["2", "3"]},
    {"id": "SK\\u00d8", "name": "Sk\\u00f8yen", "lat": 59.9225, "lon": 10.6790, "zone": 3, "platforms": ["2", "3"]},
    {"id": "NTH", "name": "Nationaltheatret", "lat": 59.9145, "lon": 10.7318, "zone": 3, "platforms": ["1", "2"]},
    {"id": "OSL", "name": "Oslo S", "lat": 59.9110, "lon": 10.7530, "zone": 3, "platforms": ["13", "12"]},
    {"id": "LLS", "name": "Lillestr\\u00f8m", "lat": 59.9560, "lon": 11.0490, "zone": 4, "platforms": ["4", "3"]},
    {"id": "GAR", "name": "Oslo Lufthavn", "lat": 60.1935, "lon": 11.0975, "zone": 6, "platforms": ["1", "2"]}
  ],
  "runMinutes": [12, 6, 4, 2, 3, 3, 3, 10, 10],
  "dwellMinutes": 1,
  "services": [
    {"line": "F1", "from": "DRM", "to": "GAR", "firstMinute": 300, "lastMinute": 1400, "headwayMinutes": 20},
    {"line": "F2", "from": "OSL", "to": "GAR", "firstMinute": 310, "lastMinute": 1410, "headwayMinutes": 20}
  ],
  "journeysPerSearch": 12,
  "pollingSeconds": 30,
  "searchableDays": 60,
  "adultFareByZoneDistance": [90, 130, 180, 230, 260, 280, 300],
  "vatPercent": 12,
  "ticketTypes": [
    {"ticketTypeIdentifier": 1, "fareFactor": 1.0, "ticketTypeOrder": 1, "ticketTypeIconId": 1, "ticketTypePrivilegeType": 0,
     "ticketTypeValidTimeInHours": 3, "ticketTypeIsOSLPass": false, "ticketTypePayOnIssue": false, "ticketTypeIsTagAlong": false,
     "ticketTypeTypeInfo": "Adult from 20 years. Valid for one trip within 3 hours.", "ticketTypeShortTypeInfo": "20 years and older",
     "ticketTypeTypeNameArray": [{"language": "nb", "typeName": "Voksen"}, {"language": "en", "typeName": "Adult"}]},
    {"ticketTypeIdentifier": 2, "fareFactor": 0.5, "ticketTypeOrder": 2, "ticketTypeIconId": 2, "ticketTypePrivilegeType": 0,
     "ticketTypeValidTimeInHours": 3, "ticketTypeIsOSLPass": false, "ticketTypePayOnIssue": false, "ticketTypeIsTagAlong": false,
     "ticketTypeTypeInfo": "Senior from 67 years. Valid for one trip within 3 hours.", "ticketTypeShortTypeInfo": "67 years and older",
     "ticketTypeTypeNameArray": [{"language": "nb", "typeName": "Honn\\u00f8r"}, {"language": "en", "typeName": "Senior"}]},
    {"ticketTypeIdentifier": 3, "fareFactor": 0.5, "ticketTypeOrder": 3, "ticketTypeIconId": 3, "ticketTypePrivilegeType": 0,
     "ticketTypeValidTimeInHours": 3, "ticketTypeIsOSLPass": false, "ticketTypePayOnIssue": false, "ticketTypeIsTagAlong": false,
     "ticketTypeTypeInfo": "Student up to 30 years with a valid student card.", "ticketTypeShortTypeInfo": "Student card required",
     "ticketTypeTypeNameArray": [{"language": "nb", "typeName": "Student"}, {"language": "en", "typeName": "Student"}]},
    {"ticketTypeIdentifier": 4, "fareFactor": 0.5, "ticketTypeOrder": 4, "ticketTypeIconId": 4, "ticketTypePrivilegeType": 0,
     "ticketTypeValidTimeInHours": 3, "ticketTypeIsOSLPass": false, "ticketTypePayOnIssue": false, "ticketTypeIsTagAlong": false,
     "ticketTypeTypeInfo": "Child 6 to 19 years. Children under 6 travel free with an adult.", "ticketTypeShortTypeInfo": "6 to 19 years",
     "ticketTypeTypeNameArray": [{"language": "nb", "typeName": "Barn"}, {"language": "en", "typeName": "Child"}]},
    {"ticketTypeIdentifier": 7, "fareFactor": 0.0, "ticketTypeOrder": 6, "ticketTypeIconId": 5, "ticketTypePrivilegeType": 3,
     "ticketTypeValidTimeInHours": 3, "ticketTypeIsOSLPass": false, "ticketTypePayOnIssue": false, "ticketTypeIsTagAlong": false,
     "ticketTypeTypeInfo": "Free ticket for employees of the train operator.", "ticketTypeShortTypeInfo": "Employees",
     "ticketTypeTypeNameArray": [{"language": "nb", "typeName": "Ansattbillett"}, {"language": "en", "typeName": "Employee ticket"}]},
    {"ticketTypeIdentifier": 100, "fareFactor": 0.3, "ticketTypeOrder": 7, "ticketTypeIconId": 6, "ticketTypePrivilegeType": 1,
     "ticketTypeValidTimeInHours": 2, "ticketTypeIsOSLPass": true, "ticketTypePayOnIssue": false, "ticketTypeIsTagAlong": false,
     "ticketTypeTypeInfo": "Reduced fare for airport staff. Free for the rest of the month once the monthly cap is reached.",
     "ticketTypeShortTypeInfo": "Airport ID card required",
     "ticketTypeTypeNameArray": [{"language": "nb", "typeName": "Flyplasskort"}, {"language": "en", "typeName": "Airport pass"}]}
  ],
  "monthlyCapByTicketType": {"100": 1500},
  "flights": [
    {"time": "06:00", "flightNbr": "XA601", "destinationId": "TRD", "destinationName": "Trondheim", "destinationDomain": "D"},
    {"time": "06:20", "flightNbr": "XB4001", "destinationId": "BGO", "destinationName": "Bergen", "destinationDomain": "D"},
    {"time": "06:45", "flightNbr": "XB1455", "destinationId": "CPH", "destinationName": "K\\u00f8benhavn", "destinationDomain": "S"},
    {"time": "07:10", "flightNbr": "XA1302", "destinationId": "ARN", "destinationName": "Stockholm", "destinationDomain": "S"},
    {"time": "07:35", "flightNbr": "XB4417", "destinationId": "SVG", "destinationName": "Stavanger", "destinationDomain": "D"},
    {"time": "08:05", "flightNbr": "XC861", "destinationId": "FRA", "destinationName": "Frankfurt", "destinationDomain": "S"},
    {"time": "08:40", "flightNbr": "XD763", "destinationId": "LHR", "destinationName": "London", "destinationDomain": "I"},
    {"time": "09:15", "flightNbr": "XB4103", "destinationId": "TOS", "destinationName": "Troms\\u00f8", "destinationDomain": "D"},
    {"time": "09:50", "flightNbr": "XE912", "destinationId": "HEL", "destinationName": "Helsinki", "destinationDomain": "S"},
    {"time": "10:25", "flightNbr": "XA7015", "destinationId": "JFK", "destinationName": "New York", "destinationDomain": "I"},
    {"time": "11:00", "flightNbr": "XF1144", "destinationId": "AMS", "destinationName": "Amsterdam", "destinationDomain": "S"},
    {"time": "11:40", "flightNbr": "XA610", "destinationId": "TRD", "destinationName": "Trondheim", "destinationDomain": "D"},
    {"time": "12:30", "flightNbr": "XB4028", "destinationId": "BGO", "destinationName": "Bergen", "destinationDomain": "D"},
    {"time": "13:15", "flightNbr": "XG1275", "destinationId": "CDG", "destinationName": "Paris", "destinationDomain": "S"},
    {"time": "14:05", "flightNbr": "XA1872", "destinationId": "ALC", "destinationName": "Alicante", "destinationDomain": "S"},
    {"time": "15:00", "flightNbr": "XB4459", "destinationId": "SVG", "destinationName": "Stavanger", "destinationDomain": "D"},
    {"time": "15:45", "flightNbr": "XH176", "destinationId": "DOH", "destinationName": "Doha", "destinationDomain": "I"},
    {"time": "16:30", "flightNbr": "XA628", "destinationId": "TRD", "destinationName": "Trondheim", "destinationDomain": "D"},
    {"time": "17:10", "flightNbr": "XB1467", "destinationId": "CPH", "destinationName": "K\\u00f8benhavn", "destinationDomain": "S"},
    {"time": "17:55", "flightNbr": "XJ1752", "destinationId": "IST", "destinationName": "Istanbul", "destinationDomain": "I"},
    {"time": "18:40", "flightNbr": "XA4112", "destinationId": "BOO", "destinationName": "Bod\\u00f8", "destinationDomain": "D"},
    {"time": "19:20", "flightNbr": "XB4050", "destinationId": "BGO", "destinationName": "Bergen", "destinationDomain": "D"},
    {"time": "20:05", "flightNbr": "XA1312", "destinationId": "ARN", "destinationName": "Stockholm", "destinationDomain": "S"},
    {"time": "21:10", "flightNbr": "XB4146", "destinationId": "TOS", "destinationName": "Troms\\u00f8", "destinationDomain": "D"},
    {"time": "22:00", "flightNbr": "XA636", "destinationId": "TRD", "destinationName": "Trondheim", "destinationDomain": "D"}
  ],
  "flightsPerSearch": 20,
  "users": [
    {"phone": "+4791234567", "firstName": "Kari", "lastName": "Nordmann", "email": "kari.nordmann@example.com", "birthDate": "1990-05-03"}
  ],
  "terms": [
    {"nb": "Salgsvilk\\u00e5r", "en": "Terms of sale", "text": "Tickets are sold for travel on the day of purchase and are valid for the time shown on the ticket. A ticket must be bought before boarding."},
    {"nb": "Transportvilk\\u00e5r", "en": "Conditions of carriage", "text": "Travellers must show a valid ticket on request. Children under 6 travel free with an adult."},
    {"nb": "Personvern", "en": "Privacy policy", "text": "The app stores your tickets, receipts and profile so that they can be shown on your devices."}
  ],
  "welcomeMessage": {"id": 1, "priority": 3, "topic": "all", "nbTitle": "Velkommen", "nbBody": "Kj\\u00f8p billett i appen og reis rett til flyplassen.",
    "enTitle": "Welcome", "enBody": "Buy your ticket in the app and travel straight to the airport.", "firebaseAnalyticsLabel": "welcome"}
}
""";
}
